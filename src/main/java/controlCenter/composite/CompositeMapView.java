/*
 * Fills a MapGraph with one AP-type node for each device that XMLDevice.loadWhite returns.
 */
package controlCenter.composite;

import zalvoVel.BasicClass;
import zalvoVel.XML.XMLDevice;

import controlCenter.map.MapGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * A map with a node for each stored AP.
 */
public class CompositeMapView extends Composite {
	
	public CompositeMapView(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		
		MapGraph mapGraph = new MapGraph(this, SWT.NONE);
		for (BasicClass device : new XMLDevice().loadWhite()) {
			// Each node is keyed by the device's MAC and starts at the same coordinates, 0.0 and
			// 0.0.
			mapGraph.addMapNode(device.mac, MapGraph.Node_Type_AP, 0.0, 0.0);
		}
	}
}
