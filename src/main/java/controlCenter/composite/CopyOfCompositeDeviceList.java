package controlCenter.composite;

import zalvoVel.BasicClass;
import zalvoVel.XML.XMLDevice;
import zalvoVel.enumDef.APStatus;

import controlCenter.SNMP_Main;
import controlCenter.action.discover.CopyOfAmitSSDP;
import controlCenter.provider.APListStatusElement;
import controlCenter.provider.APListStatusTableProvider;
import controlCenter.provider.APListTableProvider;
import controlCenter.statistic.GraphDataManager;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * The AP List view: the table of the stored APs with their status icons, beside it the status
 * table of the same APs in the same order, and below both the settings of the AP selected.
 */
public class CopyOfCompositeDeviceList extends Composite {

	/**
	 * Milliseconds between two refreshes of the status table.
	 */
	private static final int STATUS_REFRESH = 5000;
	
	private TableViewer tableViewer;
	private APListTableProvider apListTableProvider;
	private APListStatusTableProvider apListStatusTableProvider;
	private CompositeDeviceSettings compositeDeviceSettings;
	
	/**
	 * Gives the AP selected to the settings below: its WiFi settings are read again, and General
	 * Settings, when shown, too.
	 */
	public ISelectionChangedListener tableSelectionChangedListener = new ISelectionChangedListener() {
		@Override
		public void selectionChanged(SelectionChangedEvent event) {
			Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
			if (!(element instanceof BasicClass)) {
				return;
			}
			BasicClass device = (BasicClass) element;
			
			compositeDeviceSettings.setEnabled(true);
			// A new read of the cache, which setDeivceInfo waits for to fill the tab shown.
			SNMP_Main.supervisor.refresh_Proposal_Cache(device.mac);
			compositeDeviceSettings.setDeivceInfo(device);
		}
	};
	
	/**
	 * Shows the status of the APs in the rows of the AP table, then again every STATUS_REFRESH.
	 */
	private Runnable statusRefresher = new Runnable() {
		@Override
		public void run() {
			if (isDisposed()) {
				return;
			}
			apListStatusTableProvider.clear();
			Object[] devices = apListTableProvider.getElements(null);
			for (int i = 0; i < devices.length; i++) {
				if (devices[i] instanceof BasicClass) {
					apListStatusTableProvider.addElement(new APListStatusElement(i + 1, GraphDataManager.getDefault().getGraphBasicClass((BasicClass) devices[i])));
				}
			}
			getDisplay().timerExec(STATUS_REFRESH, this);
		}
	};

	public CopyOfCompositeDeviceList(Composite parent, int style) {
		super(parent, style);
		setLayout(new FormLayout());
		
		//Table: AP list. Column 0 stays empty, see APListTableProvider.
		tableViewer = new TableViewer(this, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		Table table = tableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		createColumns(table, new String[] {"", "Name", "MAC", "IP", "Model"}, new int[] {0, 130, 130, 100, 110});
		FormData fd_table = new FormData();
		fd_table.top = new FormAttachment(0, 5);
		fd_table.left = new FormAttachment(0, 5);
		fd_table.right = new FormAttachment(50, 0);
		fd_table.bottom = new FormAttachment(35, 0);
		table.setLayoutData(fd_table);
		
		// The provider is also the input, so that inputChanged hands it to the supervisor.
		apListTableProvider = new APListTableProvider(tableViewer);
		tableViewer.setContentProvider(apListTableProvider);
		tableViewer.setLabelProvider(apListTableProvider);
		tableViewer.setInput(apListTableProvider);
		// The stored APs, online when the search found them; the search adds new ones.
		synchronized (CopyOfAmitSSDP.lock_onlineAddresss) {
			for (BasicClass device : new XMLDevice().load()) {
				device.status = (SNMP_Main.cling_Manager.amitSSDP.onlineMAC.contains(device.mac) ? APStatus.Online : APStatus.Offline).toString();
				apListTableProvider.addElement(device);
			}
		}
		SNMP_Main.cling_Manager.amitSSDP.setTableProvider(apListTableProvider);
		tableViewer.addSelectionChangedListener(tableSelectionChangedListener);
		
		//Table: status of the APs. Column 0 stays empty, see APListStatusTableProvider.
		TableViewer statusTableViewer = new TableViewer(this, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		Table statusTable = statusTableViewer.getTable();
		statusTable.setHeaderVisible(true);
		statusTable.setLinesVisible(true);
		createColumns(statusTable, new String[] {"", "Index", "Channel", "Upload", "Download", "Online Users", "CPU", "Memory", "Connecting Time"},
				new int[] {0, 50, 65, 85, 85, 95, 55, 70, 150});
		FormData fd_statusTable = new FormData();
		fd_statusTable.top = new FormAttachment(0, 5);
		fd_statusTable.left = new FormAttachment(table, 5);
		fd_statusTable.right = new FormAttachment(100, -5);
		fd_statusTable.bottom = new FormAttachment(table, 0, SWT.BOTTOM);
		statusTable.setLayoutData(fd_statusTable);
		
		apListStatusTableProvider = new APListStatusTableProvider(statusTableViewer);
		statusTableViewer.setContentProvider(apListStatusTableProvider);
		statusTableViewer.setLabelProvider(apListStatusTableProvider);
		statusTableViewer.setInput(apListStatusTableProvider);
		
		//Settings of the selected AP, disabled until one is selected
		compositeDeviceSettings = new CompositeDeviceSettings(this, SWT.NONE);
		FormData fd_deviceSettings = new FormData();
		fd_deviceSettings.top = new FormAttachment(table, 5);
		fd_deviceSettings.left = new FormAttachment(0, 5);
		fd_deviceSettings.right = new FormAttachment(100, -5);
		fd_deviceSettings.bottom = new FormAttachment(100, -5);
		compositeDeviceSettings.setLayoutData(fd_deviceSettings);
		compositeDeviceSettings.setEnabled(false);
		
		statusRefresher.run();
		
		addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				SNMP_Main.cling_Manager.amitSSDP.setTableProvider(null);
				SNMP_Main.supervisor.setAPListTableProvider(null);
			}
		});
	}
	
	private static void createColumns(Table table, String[] names, int[] widths) {
		for (int i = 0; i < names.length; i++) {
			TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(names[i]);
			column.setWidth(widths[i]);
			column.setResizable(i > 0);
		}
	}
}
