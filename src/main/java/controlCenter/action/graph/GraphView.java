package controlCenter.action.graph;

import zalvoVel.BasicClass;

import controlCenter.composite.CompositeGraphView;

public class GraphView {

	public GraphView(CompositeGraphView compositeGraphView, BasicClass device) {
	}

	public void stop() {
	}
}
