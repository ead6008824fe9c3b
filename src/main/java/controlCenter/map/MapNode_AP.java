/*
 * A Zest graph node for an access point that also holds a MAC string and a GraphBasicClass data
 * reference, initially null.
 */
package controlCenter.map;

import controlCenter.statistic.GraphBasicClass;

import org.eclipse.gef4.zest.core.widgets.GraphNode;
import org.eclipse.gef4.zest.core.widgets.IContainer;

public class MapNode_AP extends GraphNode {

	public String mac = "00-00-00-00-00-00";
	GraphBasicClass apData = null;

	public MapNode_AP(IContainer graphModel, int style, String text) {
		super(graphModel, style, text);
	}

}
