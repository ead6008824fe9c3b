package controlCenter.composite;

import controlCenter.action.graph.GraphView;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Holds the traffic graph of the selected AP. The running graph is kept in graphView so that it
 * can be stopped.
 */
public class CompositeGraphView extends Composite {
	
	public static GraphView graphView = null;
	
	public CompositeGraphView(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
	}
	
	public void setGraphView(GraphView graphView) {
		CompositeGraphView.graphView = graphView;
		layout();
	}
}
