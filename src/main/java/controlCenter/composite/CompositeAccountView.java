package controlCenter.composite;

import org.eclipse.swt.widgets.Composite;

public class CompositeAccountView extends Composite {

	public CompositeAccountView(Composite parent, int style) {
		super(parent, style);
	}
}
