package controlCenter.composite;

import org.eclipse.swt.widgets.Composite;

public class CompositeStatisticView extends Composite {

	public CompositeStatisticView(Composite parent, int style) {
		super(parent, style);
	}
}
