package controlCenter.composite;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.widgets.Composite;

public class CopyOfCompositeDeviceList extends Composite {

	public ISelectionChangedListener tableSelectionChangedListener = null;

	public CopyOfCompositeDeviceList(Composite parent, int style) {
		super(parent, style);
	}
}
