package controlCenter.composite;

import static controlCenter.UITestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.Test;

import apStandIn.StandInAP;
import controlCenter.account.AccountManager;
import controlCenter.composite.custom.CustomButtom;
import thirdParty.org.eclipse.wb.swt.SWTResourceManager;
import zalvoVel.XML.XMLDevice;
import zalvoVel.enumDef.SNMPSetting.APSetting;

/**
 * AP List on one run of SNMP_Main.main with a stand-in AP: its row, General Settings read
 * from the AP, the address check, and Apply of a new name, refused with a field the check fails.
 */
class CopyOfCompositeDeviceListTest {
	static final String MAC = "02:00:00:00:06:02";
	static final String MIB = """
			.1.3.6.1.4.1.12823.3.3.9.5.1.1.0 s APW771AM_P01
			.1.3.6.1.4.1.12823.3.3.9.5.1.2.0 s AP-1
			.1.3.6.1.4.1.12823.3.3.9.5.2.1.0 i 1
			.1.3.6.1.4.1.12823.3.3.9.5.2.2.0 s 127.0.0.2
			.1.3.6.1.4.1.12823.3.3.9.5.2.3.0 s 255.255.255.0
			.1.3.6.1.4.1.12823.3.3.9.5.2.4.0 s 127.0.0.1
			.1.3.6.1.4.1.12823.3.3.9.5.2.5.0 s 127.0.0.1
			.1.3.6.1.4.1.12823.3.3.9.5.2.6.0 s 127.0.0.1
			.1.3.6.1.4.1.12823.3.3.9.5.2.7.0 s 127.0.0.2
			.1.3.6.1.4.1.12823.3.3.9.5.2.8.0 s 255.255.255.0
			.1.3.6.1.4.1.12823.3.3.9.5.2.9.0 i 0
			.1.3.6.1.4.1.12823.3.3.9.5.4.1.0 s Office
			.1.3.6.1.4.1.12823.3.3.9.5.4.2.0 i 0
			.1.3.6.1.4.1.12823.3.3.9.5.4.3.0 s
			.1.3.6.1.4.1.12823.3.3.9.5.4.4.0 s
			.1.3.6.1.4.1.12823.3.3.9.5.4.5.0 s
			.1.3.6.1.4.1.12823.3.3.9.5.4.6.0 i 1812
			.1.3.6.1.4.1.12823.3.3.9.5.4.7.0 s
			.1.3.6.1.4.1.12823.3.3.9.5.5.1.0 i 6
			.1.3.6.1.4.1.12823.3.3.9.5.5.2.0 i 100
			""";

	@Test
	void apRowSelectedFillsGeneralSettingsAndApplyNamesTheAP() throws Exception {
		File mib = File.createTempFile("ap-mib", ".txt");
		mib.deleteOnExit();
		Files.writeString(mib.toPath(), MIB);
		StandInAP ap = new StandInAP(InetAddress.getByName("127.0.0.2"), mib);
		ap.setMac(MAC);
		ap.start();
		new File("config/DeviceSettings.xml").delete();
		startMain();
		try {
			Shell main = ui(() -> shell("AP Controller Utility v0.9.6"));
			ui(() -> AccountManager.getDefault().login("admin", "admin"));
			ui(() -> { click(find(main, CustomButtom.class, "AP List")); return null; });

			// The search finds the AP: its row, green.
			Table table = ui(() -> find(find(main, CopyOfCompositeDeviceList.class, null), Table.class, null));
			waitFor(() -> ui(() -> row(table) != null
					&& row(table).getImage(1) == SWTResourceManager.getImage(TableItem.class, "/images/circle_green_24.png")));

			// Selecting it reads General Settings from the AP.
			ui(() -> {
				Event event = new Event();
				event.item = row(table);
				table.setSelection(row(table));
				table.notifyListeners(SWT.Selection, event);
				return null;
			});
			CompositeGeneralSettings general = ui(() -> find(main, CompositeGeneralSettings.class, null));
			waitFor(() -> ui(() -> general.textDeviceName.getText().equals("AP-1") && general.btnGeneralSend.getEnabled()));
			assertEquals("127.0.0.2", ui(() -> general.textLanIP.getText()));
			assertTrue(ui(() -> general.btnStatic.getSelection()));

			// A bad address turns red and disables Apply.
			ui(() -> { general.textGateway.setText("300.1.1.1"); return null; });
			assertTrue(ui(() -> general.textGateway.getForeground().equals(display.getSystemColor(SWT.COLOR_RED))));
			assertFalse(ui(() -> general.btnGeneralSend.getEnabled()));
			ui(() -> { general.textGateway.setText("127.0.0.1"); return null; });
			assertTrue(ui(() -> general.btnGeneralSend.getEnabled()));

			// Apply writes the name to the AP, to DeviceSettings.xml and to the row.
			ui(() -> {
				general.textDeviceName.setText("Lobby");
				general.btnGeneralSend.notifyListeners(SWT.MouseUp, new Event());
				return null;
			});
			waitFor(() -> ui(() -> row(table).getText(1).equals("Lobby")));
			assertEquals("Lobby", ap.get(APSetting.SYSAPCUSTOMNAME.getOID()).toString());
			assertEquals("Lobby", new XMLDevice().findFirstDevice("MAC", MAC).deviceName);

			// With DHCP, the disabled secondary DNS empty fails the check: Apply sends and stores nothing.
			ui(() -> {
				general.btnStatic.setSelection(false);
				general.btnDhcp.setSelection(true);
				general.btnDhcp.notifyListeners(SWT.Selection, new Event());
				general.textSecondaryDNS.setText("");
				general.textDeviceName.setText("Hall");
				general.btnGeneralSend.notifyListeners(SWT.MouseUp, new Event());
				return null;
			});
			waitFor(() -> ui(() -> general.getParent().getParent().getEnabled()));
			assertEquals("Lobby", new XMLDevice().findFirstDevice("MAC", MAC).deviceName);
			assertEquals("Lobby", ap.get(APSetting.SYSAPCUSTOMNAME.getOID()).toString());
		} finally {
			stopMain();
			ap.stop();
		}
	}

	/** The row of the AP, or null; UI thread. */
	static TableItem row(Table table) {
		for (TableItem item : table.getItems()) {
			if (MAC.equals(item.getText(2)))
				return item;
		}
		return null;
	}
}
