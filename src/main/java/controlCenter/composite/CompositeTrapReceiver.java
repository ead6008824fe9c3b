package controlCenter.composite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Lists the received traps, one per line.
 */
public class CompositeTrapReceiver extends Composite {
	
	private Text textTraps = null;
	
	public CompositeTrapReceiver(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		textTraps = new Text(this, SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
	}
	
	/**
	 * Adds a trap as a new line. May be called from any thread.
	 */
	public void addTrap(final String trap) {
		getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (!textTraps.isDisposed()) textTraps.append(trap + Text.DELIMITER);
			}
		});
	}
}
