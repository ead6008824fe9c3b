/*
 * Stand-in for the GEF4 Zest widget library (not served by any registry): a Canvas that draws
 * its nodes as labelled boxes in a row and reports a clicked node as SelectionEvent.item.
 */
package org.eclipse.gef4.zest.core.widgets;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TypedListener;

/**
 * Draws each node as a text box, left to right in one row, storing the box in the node, and turns
 * each mouse press into a selection event whose item is the node hit, or null on empty space.
 */
public class Graph extends Canvas implements IContainer {
	private final List<GraphNode> nodes = new ArrayList<GraphNode>();

	public Graph(Composite parent, int style) {
		super(parent, style | SWT.DOUBLE_BUFFERED);
		addListener(SWT.Paint, e -> paint(e.gc));
		addListener(SWT.MouseDown, e -> {
			Event selection = new Event();
			selection.item = nodeAt(e.x, e.y);
			notifyListeners(SWT.Selection, selection);
		});
	}

	public void addSelectionListener(SelectionListener listener) {
		TypedListener typedListener = new TypedListener(listener);
		addListener(SWT.Selection, typedListener);
		addListener(SWT.DefaultSelection, typedListener);
	}

	@Override
	public List<GraphNode> getNodes() {
		return nodes;
	}

	@Override
	public Graph getGraph() {
		return this;
	}

	private GraphNode nodeAt(int x, int y) {
		for (GraphNode node : nodes) {
			if (node.bounds.contains(x, y))
				return node;
		}
		return null;
	}

	private void paint(GC gc) {
		int x = 10;
		for (GraphNode node : nodes) {
			Point extent = gc.textExtent(node.getText());
			node.bounds.x = x;
			node.bounds.y = 10;
			node.bounds.width = extent.x + 10;
			node.bounds.height = extent.y + 10;
			gc.drawRectangle(node.bounds);
			gc.drawText(node.getText(), x + 5, 15, true);
			x += node.bounds.width + 10;
		}
	}
}
