/*
 * Shows small modal SWT dialogs that ask for a proposal name, and optionally a series, and pass
 * the entry to a caller-supplied listener. Each Popup builds its own shell, places widgets with
 * form attachments, and returns right after opening the shell, so the caller gets the result only
 * through the listener callback. OK first checks the text with isValidName, a Windows-filename
 * regex, then hands it to the listener and closes the dialog only when the listener returns true.
 * Cancel closes without calling the listener.
 */
package controlCenter.proposal;

import controlCenter.account.PopupAPsSelectorWindow;
import controlCenter.tools.AMITTools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class PopupFileNameInputWindow {
	
	/**
	 * Name-only variant: the listener always receives series index 0.
	 */
	public static void Popup(Shell parent, final PopupFileNameInputListener popupFileNameInputListener) {
		
		// Without a parent to attach to or a listener to report to, the dialog cannot work, so it
		// logs to stderr and opens nothing.
		if (parent==null || popupFileNameInputListener==null) {
			System.err.println(AMITTools.getCurrentTimeString(true)+PopupAPsSelectorWindow.class+" Popup Error: null input!");
			return;
		}

		// APPLICATION_MODAL blocks input to the application's other shells while this one is open,
		// but open() does not block the calling thread.
		final Shell popWinsow = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		popWinsow.setLayout(new FormLayout());
		popWinsow.setText("Proposal Name");
		popWinsow.setSize(240, 95);
		// Centers the dialog on the parent, e.g. a parent at x=100 that is 800 wide gives 100 +
		// (800 - 240) / 2 = 380.
		popWinsow.setLocation(parent.getLocation().x+(parent.getSize().x-popWinsow.getSize().x)/2, 
						parent.getLocation().y+(parent.getSize().y-popWinsow.getSize().y)/2);

		// Proposal Name
		final Label labelFileName = new Label(popWinsow, SWT.NONE);
		labelFileName.setText("Name:");
		labelFileName.setFont(AMITTools.getProperFont(popWinsow.getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		FormData lfFormData = new FormData();
		lfFormData.top = new FormAttachment(0, 2);
		lfFormData.left = new FormAttachment(0, 5);
		// Attaching the right edge to the label's own left edge plus 65 fixes the label at 65
		// pixels wide, so the text field beside it starts at the same x in both variants.
		lfFormData.right = new FormAttachment(labelFileName, 65, SWT.LEFT);
		lfFormData.bottom = new FormAttachment(0, 27);
		labelFileName.setLayoutData(lfFormData);
		
		final Text fileName = new Text(popWinsow, SWT.NONE);
		fileName.setFont(AMITTools.getProperFont(popWinsow.getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		FormData fnData = new FormData();
		fnData.left = new FormAttachment(labelFileName, 5);
		fnData.top = new FormAttachment(0, 5);
		fnData.right = new FormAttachment(100, -5);
		// Attaching the bottom to its own top plus 20 fixes the field height at 20 pixels.
		fnData.bottom = new FormAttachment(fileName, 20, SWT.TOP);
		fileName.setLayoutData(fnData);
				
		// OK button
		Button okButton = new Button(popWinsow, SWT.PUSH);
		okButton.setFont(AMITTools.getProperFont(popWinsow.getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		okButton.setText("OK");
		FormData okData = new FormData();
		// OK takes the right half and Cancel the left half, split at 50% with a 5-pixel gap on
		// each side.
		okData.left = new FormAttachment(50, 5);
		okData.top = new FormAttachment(labelFileName, 5);
		okData.right = new FormAttachment(100, -5);
		okData.bottom = new FormAttachment(100, -5);
		
		okButton.setLayoutData(okData);
		okButton.addSelectionListener(new SelectionListener() {	
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (isValidName(fileName.getText())) {
					// If the listener rejects the name, this variant keeps the dialog open without
					// any message.
					if (popupFileNameInputListener.userEnterFileName(fileName.getText(), 0)) {
						popWinsow.close();
					}
				}
				else {
					// An invalid name leaves the dialog open so the user can correct the text.
					MessageDialog warnDialog = new MessageDialog(popWinsow, "Warning", null, "Invalid proposal name.", 
														MessageDialog.WARNING, new String[] {"OK"}, 0);
					warnDialog.open();
				}
			}
			// Default selection (such as Enter) is ignored, so only a click on OK submits.
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		
		// Cancel button
		Button cancelButton = new Button(popWinsow, SWT.PUSH);
		cancelButton.setFont(AMITTools.getProperFont(popWinsow.getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		cancelButton.setText("Cancel");
		FormData cancelData = new FormData();
		cancelData.left = new FormAttachment(0, 5);
		cancelData.top = new FormAttachment(labelFileName, 5);
		cancelData.right = new FormAttachment(50, -5);
		cancelData.bottom = new FormAttachment(100, -5);
		
		cancelButton.setLayoutData(cancelData);
		cancelButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				popWinsow.close();
				
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
			
		});
		
		// Returns immediately; the event loop that the caller already runs keeps dispatching the
		// button events.
		popWinsow.open();
	}
	
	/**
	 * Adds a read-only series combo filled from serialText; the chosen combo index is passed to
	 * the listener as serialIndex.
	 */
	public static void Popup(Shell parent, final String[] serialText, final PopupFileNameInputListener popupFileNameInputListener) {
		
		if (parent==null || popupFileNameInputListener==null) {
			System.err.println(AMITTools.getCurrentTimeString(true)+PopupAPsSelectorWindow.class+" Popup Error: null input!");
			return;
		}

		final Shell popWinsow = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		popWinsow.setLayout(new FormLayout());
		popWinsow.setText("New Proposal");
		// Taller than the name-only dialog to fit the series row above the name row.
		popWinsow.setSize(240, 120);
		popWinsow.setLocation(parent.getLocation().x+(parent.getSize().x-popWinsow.getSize().x)/2, 
						parent.getLocation().y+(parent.getSize().y-popWinsow.getSize().y)/2);
		
		// Serial (Series) selector
		final Label labelSelector = new Label(popWinsow, SWT.NONE);
		labelSelector.setFont(AMITTools.getProperFont(popWinsow.getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		FormData lsFormData = new FormData();
		lsFormData.top = new FormAttachment(0, 7);
		lsFormData.left = new FormAttachment(0, 5);
		lsFormData.right = new FormAttachment(labelSelector, 65, SWT.LEFT);
		lsFormData.bottom = new FormAttachment(0, 32);		

		labelSelector.setLayoutData(lsFormData);
		labelSelector.setText("Series:");

		final Combo serialSelector = new Combo(popWinsow, SWT.READ_ONLY);
		serialSelector.setFont(AMITTools.getProperFont(popWinsow.getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		serialSelector.setItems(serialText);
		// Preselects the first series so the index passed on OK refers to an item even if the user
		// never touches the combo.
		serialSelector.select(0);
		FormData serialFormData = new FormData();
		serialFormData.top = new FormAttachment(0, 5);
		serialFormData.left = new FormAttachment(labelSelector, 5);
		serialFormData.right = new FormAttachment(100, -5);
		serialFormData.bottom = new FormAttachment(serialSelector, 30, SWT.TOP);
		serialSelector.setLayoutData(serialFormData);

		// Proposal Name
		final Label labelFileName = new Label(popWinsow, SWT.NONE);
		labelFileName.setText("Name:");
		labelFileName.setFont(AMITTools.getProperFont(popWinsow.getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		FormData lfFormData = new FormData();
		lfFormData.top = new FormAttachment(0, 37);
		lfFormData.left = new FormAttachment(0, 5);
		lfFormData.right = new FormAttachment(labelFileName, 65, SWT.LEFT);
		lfFormData.bottom = new FormAttachment(0, 62);
		labelFileName.setLayoutData(lfFormData);
		
		final Text fileName = new Text(popWinsow, SWT.NONE);
		fileName.setFont(AMITTools.getProperFont(popWinsow.getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		FormData fnData = new FormData();
		fnData.left = new FormAttachment(labelFileName, 5);
		fnData.top = new FormAttachment(0, 40);
		fnData.right = new FormAttachment(100, -5);
		fnData.bottom = new FormAttachment(fileName, 20, SWT.TOP);
		fileName.setLayoutData(fnData);
				
		// OK button
		Button okButton = new Button(popWinsow, SWT.PUSH);
		okButton.setFont(AMITTools.getProperFont(popWinsow.getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		okButton.setText("OK");
		FormData okData = new FormData();
		okData.left = new FormAttachment(50, 5);
		// Buttons start at 70% of the shell height instead of under the name label, leaving room
		// for both input rows.
		okData.top = new FormAttachment(70);
		okData.right = new FormAttachment(100, -5);
		okData.bottom = new FormAttachment(100, -5);
		
		okButton.setLayoutData(okData);
		okButton.addSelectionListener(new SelectionListener() {	
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (isValidName(fileName.getText())) {
					// The listener decides whether the name is acceptable beyond the regex, for
					// example whether it is already taken.
					if (popupFileNameInputListener.userEnterFileName(fileName.getText(), serialSelector.getSelectionIndex())) {
						popWinsow.close();
					}
					else {
						// A false return from the listener is reported as a duplicate name, and
						// the dialog stays open.
						MessageDialog warnDialog = new MessageDialog(popWinsow, "Warning", null, "Invalid proposal name. (already exsit)", 
								MessageDialog.WARNING, new String[] {"OK"}, 0);
						warnDialog.open();
					}
				}
				else {
					MessageDialog warnDialog = new MessageDialog(popWinsow, "Warning", null, "Invalid proposal name.", 
							MessageDialog.WARNING, new String[] {"OK"}, 0);
					warnDialog.open();
				}
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		
		// Cancel button
		Button cancelButton = new Button(popWinsow, SWT.PUSH);
		cancelButton.setFont(AMITTools.getProperFont(popWinsow.getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		cancelButton.setText("Cancel");
		FormData cancelData = new FormData();
		cancelData.left = new FormAttachment(0, 5);
		cancelData.top = new FormAttachment(70);
		cancelData.right = new FormAttachment(50, -5);
		cancelData.bottom = new FormAttachment(100, -5);
		
		cancelButton.setLayoutData(cancelData);
		cancelButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				popWinsow.close();
				
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
			
		});
		
		popWinsow.open();
	}
	
	/**
	 * Returns true only for a non-empty string that is usable as a Windows file name: no reserved
	 * device name, no forbidden or control characters, and no trailing space or dot. Examples:
	 * "Plan A" passes; "a/b", "report.", "" and "con.txt" fail; "LPT10" passes because the
	 * reserved-name check needs the end of the string, or an extension, right after "LPT1".
	 */
	public static boolean isValidName(String text) {
		Pattern pattern;
	    Matcher matcher;
		
		// With Pattern.COMMENTS the spaces and # text on each line are ignored, so only the regex
		// tokens count; the space in the last character class is escaped because unescaped
		// whitespace would be dropped even inside brackets.
		final String FILENAME_PATTERN = "" +
				"# Match a valid Windows filename (unspecified file system).          \n" +
				"^                                # Anchor to start of string.        \n" +
				"(?!                              # Assert filename is not: CON, PRN, \n" +
				"  (?:                            # AUX, NUL, COM1, COM2, COM3, COM4, \n" +
				"    CON|PRN|AUX|NUL|             # COM5, COM6, COM7, COM8, COM9,     \n" +
				"    COM[1-9]|LPT[1-9]            # LPT1, LPT2, LPT3, LPT4, LPT5,     \n" +
				"  )                              # LPT6, LPT7, LPT8, and LPT9...     \n" +
				"  (?:\\.[^.]*)?                  # followed by optional extension    \n" +
				"  $                              # and end of string                 \n" +
				")                                # End negative lookahead assertion. \n" +
				"[^<>:\"/\\\\|?*\\x00-\\x1F]*     # Zero or more valid filename chars.\n" +
				"[^<>:\"/\\\\|?*\\x00-\\x1F\\ .]  # Last char is not a space or dot.  \n" +
				"$                                # Anchor to end of string.            ";
		// CASE_INSENSITIVE with UNICODE_CASE makes "con", "Con" and "CON" all hit the
		// reserved-name check.
		pattern = Pattern.compile(FILENAME_PATTERN, Pattern.CASE_INSENSITIVE | Pattern.COMMENTS | Pattern.UNICODE_CASE);
		matcher = pattern.matcher(text);
		// matches() requires the whole string to fit, in addition to the ^ and $ anchors, so a
		// valid prefix followed by a forbidden character still fails.
		return matcher.matches();
    }
}
