/*
 * Stand-in for the GEF4 Zest widget library (not served by any registry): a node of a Graph,
 * an SWT Item with a text, drawn by its graph as a labelled box.
 */
package org.eclipse.gef4.zest.core.widgets;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Item;

public class GraphNode extends Item {
	private final Graph graph;
	Rectangle bounds = new Rectangle(0, 0, 0, 0);

	public GraphNode(IContainer container, int style, String text) {
		super(container.getGraph(), style);
		this.graph = container.getGraph();
		setText(text);
		container.getNodes().add(this);
		graph.redraw();
	}

	@Override
	protected void checkSubclass() {
	}

	@Override
	public void dispose() {
		graph.getNodes().remove(this);
		super.dispose();
		if (!graph.isDisposed())
			graph.redraw();
	}
}
