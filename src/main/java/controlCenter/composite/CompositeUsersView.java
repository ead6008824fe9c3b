/*
 * Shows a three-column table of client rows taken from GraphDataManager and rebuilds it whenever
 * the manager reports AP or client changes. The constructor registers the view as an observer and
 * removes it on dispose; both callbacks hand the rebuild to asyncUpdateTable.
 */
package controlCenter.composite;

import controlCenter.observer.GraphDataObserver;
import controlCenter.statistic.GraphDataManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * The "Users" view: the clients of all APs (MAC, SSID, AP name), filled again whenever
 * GraphDataManager tells of new clients or APs.
 */
public class CompositeUsersView extends Composite implements GraphDataObserver {

	private final Table	table;

	public CompositeUsersView(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());

		table = new Table(this, SWT.BORDER | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		for (String title : new String[] {"MAC", "SSID", "AP Name"}) {
			TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(title);
			column.setWidth(200);
		}

		GraphDataManager.getDefault().addToObserverList(this);
		addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				GraphDataManager.RemoveFromGraphDataObserver(CompositeUsersView.this);
			}
		});

		// Fills the table once, so current data shows before any notification arrives.
		updateTable();
	}

	/**
	 * Clears every row first, so each call rebuilds the table from scratch; a null result leaves
	 * it empty, and each row array fills the columns in order.
	 */
	private void updateTable() {
		table.removeAll();
		final String[][] rows = GraphDataManager.getDefault().getUsersLeftTableData();
		if (rows != null) {
			for (String[] row : rows) {
				new TableItem(table, SWT.NONE).setText(row);
			}
		}
	}

	/**
	 * Posts the rebuild to the UI thread of the default display; the isDisposed check stops it for
	 * a view disposed before the runnable runs.
	 */
	private void asyncUpdateTable() {
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (!isDisposed()) {
					updateTable();
				}
			}
		});
	}

	// ///////////////////////Observer//////////////////////////////
	@Override
	public void graphData_APsUpdated() {
		asyncUpdateTable();
	}

	@Override
	public void graphData_ClientUpdated() {
		asyncUpdateTable();
	}
}
