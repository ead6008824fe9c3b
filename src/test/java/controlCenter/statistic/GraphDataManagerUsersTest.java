package controlCenter.statistic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import apStandIn.StandInAP;

import controlCenter.SNMP_Main;
import controlCenter.composite.custom.CustomButtonUser;
import controlCenter.manager.Cling_Manager;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

import zalvoVel.BasicClass;
import zalvoVel.TrapReceiver;
import zalvoVel.XML.XMLDevice;

/**
 * Users: two stand-in APs with 2 and 3 clients; one fetch as the data timer makes it gives
 * the count and the rows of GraphDataManager and the count on SNMP_Main's Users button.
 */
class GraphDataManagerUsersTest {
	/**
	 * Prefix of the client table: column 1 MAC, 2 SSID, 3 radio, 4 VAP, each followed by the row
	 * number.
	 */
	static final String CLIENT_TABLE = "1.3.6.1.4.1.12823.3.3.9.5.9.1.";

	@Test
	void clientsOfTwoAPsGiveCountRowsAndUsersButton() throws Exception {
		Display display = Display.getDefault();
		new File("config").mkdirs();
		new File("config/DeviceSettings.xml").delete();
		List<StandInAP> standIns = Arrays.asList(startAP(2, 2), startAP(3, 3));
		// Resets the singletons so that GraphDataManager is built after both APs are stored.
		StatisticDataManager.Close();
		GraphDataManager.Close();
		SNMP_Main.cling_Manager = new Cling_Manager();
		SNMP_Main window = new SNMP_Main();
		try {
			window.setBlockOnOpen(false);
			window.open();
			GraphDataManager manager = GraphDataManager.getDefault();
			// Registering the window lets the manager's updates reach the Users button.
			manager.addToObserverList(window);
			// Marks both MACs alive as discovery would; nothing else in this test makes them so.
			manager.updateAliveInformationForMACinCling("02:00:00:00:08:02", true);
			manager.updateAliveInformationForMACinCling("02:00:00:00:08:03", true);

			// what the data timer does at each refresh, off the UI thread
			Thread refresh = new Thread(() -> {
				for (GraphBasicClass ap : manager.copyOfAPsList())
					ap.fetchClientData();
			});
			refresh.start();
			// The UI thread dispatches events while the fetch runs, so any update the fetch posts
			// to it can run rather than wait.
			while (refresh.isAlive())
				if (!display.readAndDispatch())
					Thread.sleep(10);
			// Drains the events left queued after the thread ends, so every posted update is
			// applied before the assertions.
			while (display.readAndDispatch())
				;

			// 2 clients on AP-2 plus 3 on AP-3.
			assertEquals(5, manager.getTotalUserCount());
			List<String> rows = new ArrayList<String>();
			for (String[] row : manager.getUsersLeftTableData())
				rows.add(String.join(" ", row));
			assertEquals(Arrays.asList("02:11:22:33:02:01 SSID-2-1 AP-2", "02:11:22:33:02:02 SSID-2-2 AP-2",
					"02:11:22:33:03:01 SSID-3-1 AP-3", "02:11:22:33:03:02 SSID-3-2 AP-3", "02:11:22:33:03:03 SSID-3-3 AP-3"), rows);

			// CustomButtonUser shows the count it was given but has no getter for it
			Field count = CustomButtonUser.class.getDeclaredField("userCount");
			count.setAccessible(true);
			assertEquals(5, count.getInt(find(window.getShell(), CustomButtonUser.class)));
		} finally {
			window.close();
			TrapReceiver.CloseTrapReceiver();
			GraphDataManager.Close();
			for (StandInAP ap : standIns)
				ap.stop();
			new File("config/DeviceSettings.xml").delete();
		}
	}

	/** A stand-in AP on 127.0.0.n with that many clients, stored as a known AP "AP-n". */
	static StandInAP startAP(int n, int clients) throws Exception {
		StringBuilder mib = new StringBuilder();
		for (int row = 1; row <= clients; row++) {
			// For n = 3 and row 2 this writes "...9.5.9.1.1.2 s 02:11:22:33:03:02", the MAC
			// expected in the fourth row.
			mib.append(CLIENT_TABLE + "1." + row + " s 02:11:22:33:0" + n + ":0" + row + "\n");
			mib.append(CLIENT_TABLE + "2." + row + " s SSID-" + n + "-" + row + "\n");
			// Radio 1 and VAP equal to the row number, so the agent's traffic counters accept
			// every row.
			mib.append(CLIENT_TABLE + "3." + row + " i 1\n");
			mib.append(CLIENT_TABLE + "4." + row + " i " + row + "\n");
		}
		File file = File.createTempFile("ap-mib", ".txt");
		file.deleteOnExit();
		Files.writeString(file.toPath(), mib);
		StandInAP standIn = new StandInAP(InetAddress.getByName("127.0.0." + n), file);
		standIn.setMac("02:00:00:00:08:0" + n);
		// The stored AP below gives the same port, so the fetch reaches this agent.
		standIn.setSnmpPort(16161);
		standIn.start();

		BasicClass ap = new BasicClass();
		ap.deviceName = "AP-" + n;
		ap.address = "127.0.0." + n;
		ap.port = "16161";
		ap.readCommunity = StandInAP.READ_COMMUNITY;
		ap.writeCommunity = StandInAP.WRITE_COMMUNITY;
		ap.snmpVersion = "v2c";
		ap.availableVersion = "v2c";
		ap.mac = "02:00:00:00:08:0" + n;
		assertTrue(new XMLDevice().add(ap));
		return standIn;
	}

	static <T extends Control> T find(Composite root, Class<T> type) {
		for (Control child : root.getChildren()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Composite && find((Composite) child, type) != null)
				return find((Composite) child, type);
		}
		return null;
	}
}
