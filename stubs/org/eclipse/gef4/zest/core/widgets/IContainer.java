/*
 * Stand-in for the GEF4 Zest widget library (not served by any registry): the container of
 * graph nodes, written from its callers.
 */
package org.eclipse.gef4.zest.core.widgets;

import java.util.List;

public interface IContainer {
	List<GraphNode> getNodes();

	Graph getGraph();
}
