package controlCenter.composite;

import org.eclipse.swt.widgets.Composite;

public class CompositeUsersView extends Composite {

	public CompositeUsersView(Composite parent, int style) {
		super(parent, style);
	}
}
