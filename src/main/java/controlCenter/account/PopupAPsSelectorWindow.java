/*
 * Shows a modal window that lists the access points held by GraphDataManager and returns the
 * user's choice through APsSelectorListener. Each table row gets a checkbox, and positions in
 * checkBoxList match positions in that list. When Send is released inside its bounds, the checked
 * rows are wrapped as BasicClass objects and handed to the listener, and then the window closes.
 * Popup returns as soon as the window opens, so callers get results only through the listener.
 */
package controlCenter.account;

import zalvoVel.BasicClass;

import controlCenter.statistic.GraphBasicClass;
import controlCenter.statistic.GraphDataManager;
import controlCenter.tools.AMITTools;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class PopupAPsSelectorWindow {
	
	public static void Popup(Shell parent, String title, final APsSelectorListener apsSelectorListener)
	{
		// Without a parent or a listener, an error is printed to standard error and no window is
		// created.
		if ((parent == null) || (apsSelectorListener == null))
		{
			System.err.println(AMITTools.getCurrentTimeString(true) + PopupAPsSelectorWindow.class+" Popup Error: null input!");
			return;
		}
		final Shell popWinsow = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		popWinsow.setLayout(new FormLayout());
		popWinsow.setText(title==null?"Default title":title);
		popWinsow.setSize(415,480);
		// Centers the window on the parent; for example, a parent at x=100 that is 815 wide gives
		// 100 + (815 - 415) / 2 = 300.
		popWinsow.setLocation(
				parent.getLocation().x + (parent.getSize().x-popWinsow.getSize().x)/2, 
				parent.getLocation().y + (parent.getSize().y-popWinsow.getSize().y)/2);
		final Table apsTable = new Table(popWinsow, SWT.BORDER | SWT.HIDE_SELECTION);
		apsTable.setHeaderVisible(true);
		apsTable.setLinesVisible(true);
		apsTable.setFont(AMITTools.getProperFont(popWinsow.getDisplay(), AMITTools.FontSize_Content, SWT.NONE));
		FormData tableFormData = new FormData();
		tableFormData.top   = new FormAttachment(0, 5);
		tableFormData.left  = new FormAttachment(0, 5);
		tableFormData.right = new FormAttachment(100, -5);
		// The table's bottom edge sits at 90% of the window height, and the Send button fills the
		// strip below it.
		tableFormData.bottom = new FormAttachment(90);
		apsTable.setLayoutData(tableFormData);
		// Column 0 is zero width, so the row index written into it by setText(""+i) is never
		// shown.
		TableColumn invisibleColumn=new TableColumn(apsTable, SWT.CENTER);
		invisibleColumn.setText("");
		invisibleColumn.setWidth(0);
		invisibleColumn.setResizable(false);
		invisibleColumn.setMoveable(false);
		TableColumn checkBoxColumn = new TableColumn(apsTable, SWT.CENTER);
		checkBoxColumn.setText("");
		checkBoxColumn.setWidth(25);
		checkBoxColumn.setResizable(false);
		checkBoxColumn.setMoveable(false);
		TableColumn nameColumn = new TableColumn(apsTable, SWT.CENTER);
		nameColumn.setText("Name");
		nameColumn.setWidth(130);
		nameColumn.setResizable(false);
		nameColumn.setMoveable(false);
		TableColumn macColumn = new TableColumn(apsTable, SWT.CENTER);
		macColumn.setText("MAC");
		macColumn.setWidth(130);
		macColumn.setResizable(false);
		macColumn.setMoveable(false);
		TableColumn modelColumn = new TableColumn(apsTable, SWT.CENTER);
		modelColumn.setText("Model");
		modelColumn.setWidth(120);
		modelColumn.setResizable(false);
		modelColumn.setMoveable(false);
		ArrayList<GraphBasicClass> apsList = GraphDataManager.getDefault().getAPsList();
		final ArrayList<Button> checkBoxList = new ArrayList<Button>();
		for (int i=0;i<apsList.size();i++)
		{
			TableItem tableItem = new TableItem(apsTable, SWT.NONE);
			// Row i, checkbox i and list entry i all share the same index, and the Send handler
			// depends on that.
			tableItem.setText(""+i);
			tableItem.setText(2,apsList.get(i).deviceName);
			tableItem.setText(3, apsList.get(i).mac);
			tableItem.setText(4, AMITTools.getCustomModelNameFromModel(apsList.get(i).model));
			final Button checkButton = new Button(apsTable, SWT.CHECK);
			checkButton.setText("");
			checkBoxList.add(checkButton);
			checkButton.pack();
			// Access points that are not alive get a disabled checkbox, so they cannot be chosen.
			checkButton.setEnabled(apsList.get(i).isAlive());
			// Each pass narrows the checkbox column to the packed width of the checkbox.
			checkBoxColumn.setWidth(checkButton.getSize().x);
			TableEditor editor = new TableEditor(apsTable);
			editor.grabHorizontal = true;
			editor.minimumWidth = checkButton.getSize().x;
			editor.horizontalAlignment = SWT.CENTER;
			// The editor places the checkbox over column 1 of this row.
			editor.setEditor(checkButton, tableItem, 1);
		}
		final Button sendButton = new Button(popWinsow,SWT.PUSH);
		sendButton.setFont(AMITTools.getProperFont(popWinsow.getDisplay(), AMITTools.FontSize_S, SWT.NONE));
		sendButton.setText("Send");
		FormData sendFormData = new FormData();
		sendFormData.top     = new FormAttachment(apsTable, 5);
		sendFormData.left    = new FormAttachment(0, 5);
		sendFormData.right   = new FormAttachment(100, -5);
		sendFormData.bottom   = new FormAttachment(100, -5);
		sendButton.setLayoutData(sendFormData);
		sendButton.addMouseListener(new MouseListener() {
			@Override
			public void mouseUp(MouseEvent e) {
				Button target = (Button)e.widget;
				// The click counts only if the mouse is released inside the button, so pressing
				// and then dragging off it cancels.
				Rectangle bound = new Rectangle(0,0, target.getBounds().width, target.getBounds().height);
				if (bound.contains(e.x, e.y))
				{
					boolean isSelected = false;
					for (int i=0;i<checkBoxList.size();i++)
					{
						if (checkBoxList.get(i).getSelection())
						{
							isSelected = true;
							break;
						}
					}
					// If nothing is checked, the click does nothing and the window stays open.
					if (isSelected)
					{
						ArrayList<BasicClass> output=new ArrayList<BasicClass>();
						// The list is fetched again here and indexed by checkbox position, so the
						// selection is correct only while it keeps the order and length it had
						// when the window was built.
						ArrayList<GraphBasicClass> aps=GraphDataManager.getDefault().getAPsList();
						for (int i=0;i<checkBoxList.size();i++)
						{
							if (checkBoxList.get(i).getSelection() )
							{
								output.add(new BasicClass(aps.get(i)));
							}
						}
						// The listener gets the selection before the window closes.
						apsSelectorListener.apsSelection(output);
						popWinsow.close();
					}
					
				}
			}
			
			@Override
			public void mouseDown(MouseEvent e) {}
			@Override
			public void mouseDoubleClick(MouseEvent e) {}
		});
		popWinsow.open();		
	}
}
