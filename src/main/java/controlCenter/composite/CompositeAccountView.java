/*
 * Every table change goes through AccountManager: the Add and Delete buttons only call add or
 * delete, and the manager's accountListUpdated callback then rebuilds the rows. The view registers
 * as an observer after its first fill. When disposed, it removes itself and disposes its font, so
 * the manager stops calling refresh on a dead table.
 */
package controlCenter.composite;

import controlCenter.account.AccountItem;
import controlCenter.account.AccountManager;
import controlCenter.account.AccountManagerObserver;
import controlCenter.tools.AMITTools;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * The accounts of AccountManager in a table, with a row below to add an account (name, password,
 * level) and to delete the selected one. The table is filled again on accountListUpdated.
 */
public class CompositeAccountView extends Composite implements AccountManagerObserver {
	
	private final Font font;
	private final Table accountTable;
	
	public CompositeAccountView(Composite parent, int style) {
		super(parent, style);
		// Seven columns: the table spans all of them, and the two labels, two text fields, level
		// combo and both buttons fill one row below it.
		setLayout(new GridLayout(7, false));
		// The view owns this font and disposes it along with itself.
		font = AMITTools.getProperFont(getDisplay(), AMITTools.FontSize_S, SWT.NORMAL);
		
		// SWT.SINGLE keeps at most one selected row, which the Delete handler relies on.
		accountTable = new Table(this, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		accountTable.setFont(font);
		accountTable.setHeaderVisible(true);
		accountTable.setLinesVisible(true);
		accountTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 7, 1));
		// Delete reads the account name from column 0, so the name must stay the first column.
		TableColumn nameColumn = new TableColumn(accountTable, SWT.CENTER);
		nameColumn.setText("Account");
		nameColumn.setWidth(200);
		TableColumn levelColumn = new TableColumn(accountTable, SWT.CENTER);
		levelColumn.setText("Level");
		levelColumn.setWidth(150);
		
		Label labelName = new Label(this, SWT.NONE);
		labelName.setFont(font);
		labelName.setText("Account:");
		final Text textName = new Text(this, SWT.BORDER);
		textName.setFont(font);
		textName.setLayoutData(new GridData(120, SWT.DEFAULT));
		
		Label labelPassword = new Label(this, SWT.NONE);
		labelPassword.setFont(font);
		labelPassword.setText("Password:");
		final Text textPassword = new Text(this, SWT.BORDER | SWT.PASSWORD);
		textPassword.setFont(font);
		textPassword.setLayoutData(new GridData(120, SWT.DEFAULT));
		
		// Item 0 is an admin account, item 1 a read-only one.
		final Combo comboLevel = new Combo(this, SWT.READ_ONLY);
		comboLevel.setFont(font);
		comboLevel.setItems(new String[] { "Admin", "Read only" });
		comboLevel.select(1);
		
		Button buttonAdd = new Button(this, SWT.PUSH);
		buttonAdd.setFont(font);
		buttonAdd.setText("Add");
		buttonAdd.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Index 0 maps to ADMIN; any other index gives READ_ONLY.
				int level = comboLevel.getSelectionIndex() == 0 ? AccountItem.ADMIN : AccountItem.READ_ONLY;
				// An empty name, or one already in the list, is refused by AccountManager.
				if (AccountManager.getDefault().add(textName.getText(), textPassword.getText(), level)) {
					// The fields are cleared only on success; the new row comes from the
					// accountListUpdated callback, not from here.
					textName.setText("");
					textPassword.setText("");
				} else {
					MessageDialog.openWarning(getShell(), "Warning", "The account name is empty or already exists.");
				}
			}
		});
		
		Button buttonDelete = new Button(this, SWT.PUSH);
		buttonDelete.setFont(font);
		buttonDelete.setText("Delete");
		buttonDelete.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Nothing happens while no row is selected.
				if (accountTable.getSelectionCount() == 1) {
					// Deletes by the name shown in the row; a false result is ignored, and on
					// success the callback rebuilds the table.
					AccountManager.getDefault().delete(accountTable.getSelection()[0].getText(0));
				}
			}
		});
		
		refresh();
		// AccountManager ignores a second registration of the same observer.
		AccountManager.getDefault().addObserver(this);
		addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				AccountManager.getDefault().removeObserver(CompositeAccountView.this);
				font.dispose();
			}
		});
	}
	
	private void refresh() {
		// Rebuilds from the manager's copy of the list; any level other than ADMIN, such as 0,
		// shows as Read only.
		accountTable.removeAll();
		ArrayList<AccountItem> accounts = AccountManager.getDefault().getAccountList();
		for (int i = 0; i < accounts.size(); i++) {
			TableItem tableItem = new TableItem(accountTable, SWT.NONE);
			tableItem.setText(0, accounts.get(i).getAccountName());
			tableItem.setText(1, accounts.get(i).getAuthLevel() == AccountItem.ADMIN ? "Admin" : "Read only");
		}
	}
	
	@Override
	public void accountListUpdated() {
		refresh();
	}
	
	/**
	 * Login and logout leave the table unchanged.
	 */
	@Override
	public void didLogin(AccountItem account) {
		
	}
	
	@Override
	public void didLogout(AccountItem account) {
		
	}
}
