/*
 * Shows a modal login window with account and password fields, an OK button and a Cancel button. A
 * single loginAction reads both fields and passes them to AccountManager's login. On success the
 * window closes, and on failure a warning appears and the window stays open so the user can retry.
 * Pressing Enter in either field or releasing OK inside its bounds runs that same action. After
 * the window opens, focus moves to the account field through a queued task.
 */
package controlCenter.account;

import controlCenter.tools.AMITTools;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class PopupLoginWindow {
	
	/**
	 * When true, both fields start filled with fixed text instead of empty.
	 */
	private static boolean DEBUG_MODE = false;
	
	public static void Popup(Shell parent)
	{
		final Shell loginWinsow = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		loginWinsow.setLayout(new FormLayout());
		loginWinsow.setText("Login Window");
		loginWinsow.setSize(240,120);
		
		Label labelName = new Label(loginWinsow,SWT.NONE);
		labelName.setFont(AMITTools.getProperFont(loginWinsow.getDisplay(), AMITTools.FontSize_S, SWT.NONE));
		labelName.setText("Account:");
		FormData nameData = new FormData();
		nameData.top   = new FormAttachment(0, 7);
		nameData.left  = new FormAttachment(0, 10);
		nameData.right  = new FormAttachment(0, 80);
		// The rows split the window height: account from 0 to 30%, password from 30 to 60%, and
		// the buttons below that. Labels end 80 pixels from the left edge.
		nameData.bottom = new FormAttachment(30, -5);
		labelName.setLayoutData(nameData);
		
		Label labelPassword = new Label(loginWinsow,SWT.NONE);
		labelPassword.setFont(AMITTools.getProperFont(loginWinsow.getDisplay(), AMITTools.FontSize_S, SWT.NONE));
		labelPassword.setText("Password:");
		FormData passwordData = new FormData();
		passwordData.top   = new FormAttachment(30, 7);
		passwordData.left  = new FormAttachment(labelName, 0, SWT.LEFT); 
		passwordData.right = new FormAttachment(0, 80);
		passwordData.bottom = new FormAttachment(60, -5);
		labelPassword.setLayoutData(passwordData);
		
		final Text textName = new Text(loginWinsow,SWT.NONE);
		textName.setFont(AMITTools.getProperFont(loginWinsow.getDisplay(), AMITTools.FontSize_S, SWT.NONE));
		FormData nameTData = new FormData();
		nameTData.top   = new FormAttachment(0, 5);
		nameTData.left  = new FormAttachment(labelName);
		nameTData.right  = new FormAttachment(100, -5);
		nameTData.bottom = new FormAttachment(30);
		textName.setLayoutData(nameTData);
		if (DEBUG_MODE){ textName.setText("admin"); }
		
		// SWT.PASSWORD hides the typed characters.
		final Text textPassword = new Text(loginWinsow,SWT.PASSWORD);
		textPassword.setFont(AMITTools.getProperFont(loginWinsow.getDisplay(), AMITTools.FontSize_S, SWT.NONE));
		FormData passwordTData = new FormData();
		passwordTData.top   = new FormAttachment(30, 5);
		passwordTData.left  = new FormAttachment(labelPassword);
		passwordTData.right  = new FormAttachment(100, -5);
		passwordTData.bottom = new FormAttachment(60);
		textPassword.setLayoutData(passwordTData);
		if (DEBUG_MODE){ textPassword.setText("admin"); }
		
		Button buttonOK = new Button(loginWinsow,SWT.PUSH);
		buttonOK.setFont(AMITTools.getProperFont(loginWinsow.getDisplay(), AMITTools.FontSize_S, SWT.NONE));
		buttonOK.setText("OK");
		FormData btnOKData = new FormData();
		btnOKData.top   = new FormAttachment(textPassword, 5);
		// OK takes the right half of the bottom row, and Cancel takes the left half.
		btnOKData.left  = new FormAttachment(50);
		btnOKData.right  = new FormAttachment(100);
		btnOKData.bottom = new FormAttachment(100);
		buttonOK.setLayoutData(btnOKData);
		// Shared by the Enter key and the OK button, so both paths check credentials the same way.
		final Runnable loginAction = new Runnable() 
		{
			@Override
			public void run() 
			{
				String name = textName.getText();
				String password = textPassword.getText();
				if (AccountManager.getDefault().login(name, password))
				{
					loginWinsow.close();
				}
				else
				{
					// The warning's owner is the login window, so it appears above it.
					MessageDialog warnDialog = new MessageDialog(loginWinsow, "Warning", null, "Wrong account name or passowrd, please try again.", MessageDialog.WARNING, 
							new String[] {"OK"}, 0);
					warnDialog.open();
				}
			}
		}; 
		KeyListener keyListener = new KeyListener() 
		{
			@Override public void keyPressed(KeyEvent e) {}
			@Override public void keyReleased(KeyEvent e) 
			{
				// Both the main Enter key and the keypad Enter trigger login, on key release.
				if ( (e.keyCode == SWT.CR) || (e.keyCode == SWT.KEYPAD_CR) )
				{
					loginAction.run();
				}
			}
		};
		textName.addKeyListener(keyListener);
		textPassword.addKeyListener(keyListener);
		buttonOK.addMouseListener(new MouseListener() 
		{
			@Override
			public void mouseUp(MouseEvent e) 
			{
	            Button button = (Button)e.widget;
	            Rectangle bound = new Rectangle(0,0, button.getBounds().width, button.getBounds().height);
	            // Runs the login only if the mouse is released inside the button, so dragging off
	            // the button cancels the click.
	            if (bound.contains(e.x, e.y))
	            {
	            	loginAction.run();
	            }
			}
			@Override
			public void mouseDown(MouseEvent e) {}
			@Override
			public void mouseDoubleClick(MouseEvent e) {}
		});
		Button buttonCancel = new Button(loginWinsow,SWT.PUSH);
		buttonCancel.setFont(AMITTools.getProperFont(loginWinsow.getDisplay(), AMITTools.FontSize_S, SWT.NONE));
		buttonCancel.setText("Cancel");
		FormData btnCancelData = new FormData();
		btnCancelData.top   = new FormAttachment(textPassword, 5);
		btnCancelData.left  = new FormAttachment(0);
		btnCancelData.right  = new FormAttachment(50);
		btnCancelData.bottom = new FormAttachment(100);
		buttonCancel.setLayoutData(btnCancelData);
		buttonCancel.addMouseListener(new MouseListener() {
			@Override
			public void mouseUp(MouseEvent e) 
			{
	            Button button = (Button)e.widget;
	            Rectangle bound = new Rectangle(0,0, button.getBounds().width, button.getBounds().height);
	            if (bound.contains(e.x, e.y))
	            {
	            	// Closes without calling login, so cancelling changes nothing in
	            	// AccountManager.
	            	loginWinsow.close();
	            }
			}
			@Override
			public void mouseDown(MouseEvent e) {}
			@Override
			public void mouseDoubleClick(MouseEvent e) {}
		});
		// Positioned after the widgets are built and centered on the parent's bounds; for example,
		// a parent at x=0 that is 800 wide gives (800 - 240) / 2 = 280. The parent must be
		// non-null here.
		loginWinsow.setLocation(
				parent.getBounds().x + (parent.getBounds().width - loginWinsow.getBounds().width)/2, 
				parent.getBounds().y + (parent.getBounds().height - loginWinsow.getBounds().height)/2);
		// open returns without waiting, so Popup finishes while the window is still showing.
		loginWinsow.open();
		// asyncExec runs the focus call after the events already queued, once the shell is on
		// screen.
		loginWinsow.getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				// The window may already be closed and disposed by the time this runs, so focus is
				// set only if the field still exists.
				if (!textName.isDisposed())
				{
					textName.forceFocus();
				}
			}
		});
	}
}
