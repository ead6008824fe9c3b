package controlCenter.composite;

import static controlCenter.UITestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import apStandIn.StandInAP;
import controlCenter.account.AccountManager;
import controlCenter.composite.custom.CustomButtom;
import controlCenter.statistic.GraphDataManager;
import zalvoVel.enumDef.SNMPSetting.APSetting;

/**
 * Proposal view on one run of SNMP_Main.main with three APW stand-ins and an APC one: New,
 * Save As and Delete of proposal files, then Apply of a proposal to two APWs, and to the third,
 * whose MIB lacks Execution.
 */
@TestMethodOrder(OrderAnnotation.class)
class CompositeProposalFunctionAreaTest {
	static final String MIB = """
			.1.3.6.1.4.1.12823.3.3.9.5.1.2.0 s AP
			.1.3.6.1.4.1.12823.3.3.9.5.4.1.0 s Office
			.1.3.6.1.4.1.12823.3.3.9.5.8.1.0 i 0
			.1.3.6.1.4.1.12823.3.3.9.5.8.2.0 i 0
			.1.3.6.1.4.1.12823.3.3.9.5.8.3.0 s
			""";
	static StandInAP[] aps = new StandInAP[4];
	static Shell main;
	static CompositeProposalFunctionArea area;

	@BeforeAll
	static void start() throws Exception {
		File mib = File.createTempFile("ap-mib", ".txt");
		mib.deleteOnExit();
		Files.writeString(mib.toPath(), MIB);
		File noExecution = File.createTempFile("ap-mib", ".txt");
		noExecution.deleteOnExit();
		Files.writeString(noExecution.toPath(), MIB.replaceAll(".*8\\.1\\.0 i 0\n", ""));
		for (int i = 0; i < aps.length; i++) {
			aps[i] = new StandInAP(InetAddress.getByName("127.0.0." + (i + 2)), i < 3 ? mib : noExecution);
			aps[i].setModel(i != 2 ? "APW771AM_P01" : "APC772AM_P01");
			aps[i].start();
		}
		new File("config/DeviceSettings.xml").delete();
		new File("config/log.txt").delete();
		File[] old = new File("config/Proposal").listFiles();
		for (File file : old == null ? new File[0] : old)
			file.delete();
		startMain();
		main = ui(() -> shell("AP Controller Utility v0.9.6"));
		ui(() -> AccountManager.getDefault().login("admin", "admin"));
		ui(() -> { click(find(main, CustomButtom.class, "Proposal")); return null; });
		area = ui(() -> find(main, CompositeProposalFunctionArea.class, null));
	}

	@AfterAll
	static void exit() throws Exception {
		stopMain();
		for (StandInAP ap : aps)
			ap.stop();
	}

	@Test
	@Order(1)
	void newSaveAsAndDeleteProposalFiles() throws Exception {
		enterName("New", "New Proposal", "office");
		assertTrue(Files.readString(Paths.get("config/Proposal/office.txt")).startsWith("ROMID=AAA6E3710001"));
		assertEquals("APW Series", ui(() -> item("office").getText(1)));

		// A name already used is refused.
		enterName("New", "New Proposal", "office");
		waitFor(() -> ui(() -> shell("Warning") != null
				&& find(shell("Warning"), Label.class, "Invalid proposal name. (already exsit)") != null));
		ui(() -> { press(shell("Warning"), "OK"); press(shell("New Proposal"), "Cancel"); return null; });

		// Load and Edit enable the form; Save writes its SSID.
		select("office");
		ui(() -> { press(area, "Load"); return null; });
		CompositeWirelessSettings wifi = ui(() -> find(main, CompositeWirelessSettings.class, null));
		assertFalse(ui(() -> wifi.textAP1SSID.getEnabled()));
		ui(() -> { find(area, Button.class, "Edit").setSelection(true); press(area, "Edit"); return null; });
		assertTrue(ui(() -> wifi.textAP1SSID.getEnabled()));
		ui(() -> { wifi.textAP1SSID.setText("Office-1"); press(area, "Save"); return null; });
		assertTrue(Files.readString(Paths.get("config/Proposal/office.txt")).contains("12823.3.3.9.5.4.1.0 s Office-1\n"));

		// Save As writes a copy and loads it; Delete removes it and clears the form.
		enterName("Save As", "Proposal Name", "office2");
		assertEquals(Files.readString(Paths.get("config/Proposal/office.txt")), Files.readString(Paths.get("config/Proposal/office2.txt")));
		select("office2");
		ui(() -> { press(area, "Delete"); return null; });
		assertFalse(new File("config/Proposal/office2.txt").exists());
		assertNull(ui(() -> item("office2")));
		assertNull(area.proposalParser);
		assertEquals("", ui(() -> wifi.textAP1SSID.getText()));
		assertTrue(new File("config/Proposal/office.txt").exists());
	}

	@Test
	@Order(2)
	void applySetsTheChosenAPs() throws Exception {
		waitFor(() -> ui(() -> GraphDataManager.getDefault().getAPsList().stream().filter(ap -> ap.isAlive()).count() == 4));
		select("office");
		applyTo("127.0.0.2", "127.0.0.3");
		waitFor(() -> Files.readString(Paths.get("config/log.txt")).contains("Apply proposal success!"));
		String ssid = APSetting.AP1SSID.getOID();
		assertEquals("Office-1", aps[0].get(ssid).toString());
		assertEquals("Office-1", aps[1].get(ssid).toString());
		assertEquals("Office", aps[2].get(ssid).toString());

		// Its Execution SET fails, and the log says so.
		applyTo("127.0.0.5");
		waitFor(() -> Files.readString(Paths.get("config/log.txt")).contains("Apply proposal failure!"));
		assertEquals("Office", aps[3].get(ssid).toString());
	}

	/** Presses Apply, checks that just the APWs can be chosen, chooses the APs of these addresses and applies. */
	static void applyTo(String... addresses) throws Exception {
		ui(() -> { press(area, "Apply"); return null; });
		Shell dialog = ui(() -> shell("Apply Proposal"));
		ui(() -> {
			Table table = apTable(dialog);
			Control[] boxes = Arrays.stream(table.getChildren()).filter(c -> c instanceof Button).toArray(Control[]::new);
			for (int i = 0; i < table.getItemCount(); i++) {
				String address = table.getItem(i).getText(4);
				assertEquals(!address.equals("127.0.0.4"), boxes[i].getEnabled(), address);
				((Button) boxes[i]).setSelection(Arrays.asList(addresses).contains(address));
			}
			press(dialog, "Apply");
			return null;
		});
		assertTrue(ui(() -> dialog.isDisposed()));
	}

	/** Presses the button, enters the name in the dialog it opens and presses OK. */
	static void enterName(String button, String title, String name) throws Exception {
		ui(() -> { press(area, button); return null; });
		Shell popup = ui(() -> shell(title));
		ui(() -> { find(popup, Text.class, null).setText(name); return null; });
		uiLater(() -> press(popup, "OK"));
		waitFor(() -> ui(() -> popup.isDisposed() || shell("Warning") != null));
	}

	/** Selects the button; UI thread. */
	static void press(org.eclipse.swt.widgets.Composite root, String text) {
		find(root, Button.class, text).notifyListeners(SWT.Selection, null);
	}

	/** Selects the item of the proposal as a user's click does. */
	static void select(String name) throws Exception {
		ui(() -> {
			Table table = find(area, Table.class, null);
			table.setSelection(item(name));
			table.notifyListeners(SWT.Selection, null);
			return null;
		});
	}

	/** The item of the proposal, or null; UI thread. */
	static TableItem item(String name) {
		for (TableItem item : find(area, Table.class, null).getItems()) {
			if (item.getText(0).equals(name))
				return item;
		}
		return null;
	}

	/** The table of the APs in the Apply dialog (six columns); UI thread. */
	static Table apTable(Shell dialog) {
		for (Control control : ((org.eclipse.swt.widgets.Composite) dialog.getChildren()[0]).getChildren()) {
			if (control instanceof Table && ((Table) control).getColumnCount() == 6)
				return (Table) control;
		}
		return null;
	}
}
