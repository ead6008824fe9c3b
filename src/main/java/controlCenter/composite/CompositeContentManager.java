package controlCenter.composite;

import controlCenter.account.AccountItem;
import controlCenter.account.AccountManager;
import controlCenter.account.AccountManagerObserver;
import controlCenter.composite.custom.CustomButtom;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Content area below the top bar. It shows one view at a time, the one for the key of the menu
 * button last turned on, and closes it on logout.
 */
public class CompositeContentManager extends Composite implements AccountManagerObserver {
	
	private Composite currentView = null;
	
	public CompositeContentManager(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		
		AccountManager.getDefault().addObserver(this);
		addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				AccountManager.getDefault().removeObserver(CompositeContentManager.this);
			}
		});
	}
	
	/**
	 * Disposes the current view and shows the one for button.key: "Statistic", "AP List", "Users",
	 * "Proposal" or "Account". Any other key leaves the area empty.
	 */
	public void changeTopState(CustomButtom button) {
		closeView();
		
		switch (button.key) {
		case "Statistic":
			currentView = new CompositeStatisticView(this, SWT.NONE);
			break;
		case "AP List":
			currentView = new CopyOfCompositeDeviceList(this, SWT.NONE);
			break;
		case "Users":
			currentView = new CompositeUsersView(this, SWT.NONE);
			break;
		case "Proposal":
			currentView = new CompositeDeviceSettings(this, SWT.NONE, true);
			break;
		case "Account":
			currentView = new CompositeAccountView(this, SWT.NONE);
			break;
		default:
			break;
		}
		layout();
	}
	
	private void closeView() {
		if (currentView != null && !currentView.isDisposed()) currentView.dispose();
		currentView = null;
	}
	
	@Override
	public void accountListUpdated() {
		
	}
	
	@Override
	public void didLogin(AccountItem account) {
		
	}
	
	@Override
	public void didLogout(AccountItem account) {
		closeView();
	}
}
