/*
 * Shows a tab folder with one "System" tab holding a read-only, multi-line text, which the static
 * tabSelector fills from the device at DeviceList.deviceListIndex in DeviceList.deviceArray.
 * Because that text is static, tabSelector writes into the most recently constructed instance and
 * needs one to exist first.
 */
package controlCenter.composite;

import zalvoVel.BasicClass;

import controlCenter.device.DeviceList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Information about the selected AP, in tabs.
 */
public class CompositeInformation extends Composite {
	
	public CTabFolder tabInformationFolder = null;
	/**
	 * Shared by every instance; each constructor call replaces it.
	 */
	private static Text textSystem = null;
	
	public CompositeInformation(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		
		tabInformationFolder = new CTabFolder(this, SWT.BORDER);
		CTabItem tbtmSystem = new CTabItem(tabInformationFolder, SWT.NONE);
		tbtmSystem.setText("System");
		textSystem = new Text(tabInformationFolder, SWT.MULTI | SWT.READ_ONLY);
		tbtmSystem.setControl(textSystem);
		tabInformationFolder.setSelection(0);
	}
	
	/**
	 * Fills the tab named tab with the AP at DeviceList.deviceListIndex.
	 */
	public static void tabSelector(String tab) {
		// The index has to be valid for deviceArray before this is called.
		BasicClass device = DeviceList.deviceArray.get(DeviceList.deviceListIndex);
		switch (tab) {
		case "System":
			textSystem.setText("Name: " + device.deviceName + Text.DELIMITER
					+ "Address: " + device.address + Text.DELIMITER
					+ "MAC: " + device.mac + Text.DELIMITER
					+ "Model: " + device.model + Text.DELIMITER
					+ "SNMP Version: " + device.snmpVersion + Text.DELIMITER
					+ "Status: " + device.status);
			break;
		// Any other tab name leaves the text unchanged.
		default:
			break;
		}
	}
}
