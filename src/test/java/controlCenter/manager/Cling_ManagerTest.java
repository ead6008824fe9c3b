package controlCenter.manager;

import static controlCenter.UITestSupport.click;
import static controlCenter.UITestSupport.find;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import apStandIn.StandInAP;
import controlCenter.SNMP_Main;
import controlCenter.account.AccountManager;
import controlCenter.composite.CopyOfCompositeDeviceList;
import controlCenter.composite.custom.CustomButtom;
import controlCenter.composite.custom.CustomButtonAP;
import thirdParty.org.eclipse.wb.swt.SWTResourceManager;
import zalvoVel.BasicClass;
import zalvoVel.XML.XMLDevice;
import zalvoVel.ssdp.AMITEXTHeader;

/**
 * AP discovery and status: the main window set up as main() does it, without main's timers,
 * so that each search is the login's or one the test makes as the data timer does; stand-in APs on
 * 127.0.0.n answer it.
 */
@TestMethodOrder(OrderAnnotation.class)
class Cling_ManagerTest {
	static Display display;
	static File mib;
	static SNMP_Main window;
	static List<StandInAP> standIns = new ArrayList<StandInAP>();

	@BeforeAll
	static void openWindow() throws Exception {
		mib = File.createTempFile("ap-mib", ".txt");
		mib.deleteOnExit();
		new File("config").mkdirs();
		new File("config/DeviceSettings.xml").delete();
		display = Display.getDefault();
		SNMP_Main.cling_Manager = new Cling_Manager();
		window = new SNMP_Main();
		AccountManager.getDefault().addObserver(window);
		window.setBlockOnOpen(false);
		window.open();
	}

	@AfterAll
	static void close() throws Exception {
		window.close();
		SNMP_Main.cling_Manager.amitSSDP.stopSearch();
		for (StandInAP ap : standIns)
			ap.stop();
		AccountManager.Close();
	}

	@Test
	@Order(1)
	void loginFindsTwoAPsThenOneExpiresAndComesBack() throws Exception {
		StandInAP first = startAP(2, "APW771AM_P01", "7", 5, 161);
		startAP(3, "APC772AM_P01", "7", 1800, 161);
		assertTrue(AccountManager.getDefault().login("admin", "admin"));
		CustomButtom apList = find(window.getShell(), CustomButtom.class, "AP List");
		until(() -> !apList.getClientArea().isEmpty());
		click(apList);

		until(() -> counts().equals("2 online, 0 offline") && image(2) == icon("green") && image(3) == icon("green"));
		String[] models = { "APW771AM_P01", "APC772AM_P01" };
		for (int n = 2; n <= 3; n++) {
			BasicClass ap = new XMLDevice().findFirstDevice("MAC", mac(n));
			assertEquals("127.0.0." + n, ap.address);
			assertEquals(models[n - 2], ap.model);
			assertEquals("AP-" + n, ap.deviceName);
			assertEquals("Trusted", ap.group);
			assertEquals("v1,v2c,v3", ap.availableVersion);
			assertEquals("v3", ap.snmpVersion);
		}

		// Stopped: its max-age of 5 s passes with no answer.
		first.stop();
		until(() -> counts().equals("1 online, 1 offline") && image(2) == icon("grey") && image(3) == icon("green"));

		// Started again, the next search (as the data timer makes it) finds it.
		startAP(2, "APW771AM_P01", "7", 1800, 161);
		SNMP_Main.cling_Manager.amitSSDP.startSearch();
		until(() -> counts().equals("2 online, 0 offline") && image(2) == icon("green"));
	}

	@Test
	@Order(2)
	void snmpStaGivesVersionsOrChangingAndAnAPWithoutSNMPIsLeftOut() throws Exception {
		// Answers the search but not SNMP; its events come before those of the second search.
		startAP(4, "APW771AM_P01", "7", 1800, 16199);
		SNMP_Main.cling_Manager.amitSSDP.startSearch();
		until(() -> SNMP_Main.cling_Manager.isAlive(new BasicClass("127.0.0.4")));

		// AP buttons closed meanwhile do not keep the open one from its counts.
		for (int i = 0; i < 10; i++) {
			CustomButtonAP closed = new CustomButtonAP(window.getShell(), SWT.NONE);
			SNMP_Main.cling_Manager.addControl(closed);
			closed.dispose();
		}
		startAP(5, "APW771AM_P01", "3", 1800, 161);
		startAP(6, "APW771AM_P01", "1", 1800, 161);
		// 19 is 10011, more than four binary digits: changing IP.
		startAP(7, "APW771AM_P01", "19", 1800, 161);
		SNMP_Main.cling_Manager.amitSSDP.startSearch();
		until(() -> stored(5) != null && stored(6) != null && image(7) == icon("yellow"));
		assertEquals("v1,v2c", stored(5).availableVersion);
		assertEquals("v2c", stored(5).snmpVersion);
		assertEquals("v1", stored(6).availableVersion);
		assertEquals("v1", stored(6).snmpVersion);
		assertNull(stored(4));
		// Each search re-announces AP 3, which keeps its three versions.
		assertEquals("v1,v2c,v3", stored(3).availableVersion);
		SNMP_Main.cling_Manager.amitSSDP.offline(null);
		until(() -> counts().equals("4 online, 1 offline"));
	}

	@Test
	@Order(3)
	void searchOffersTheWholeSubnetOfAMaskWhosePartialOctetIsNotTheLast() {
		AMITEXTHeader.IP = "192.168.5.10";
		AMITEXTHeader.NM = "255.255.254.0";
		assertTrue(new AMITEXTHeader().getString().endsWith("AC_AVAIL_IP: 192.168.4.1 - 192.168.5.254"));
		AMITEXTHeader.NM = "255.255.255.192";
		assertTrue(new AMITEXTHeader().getString().endsWith("AC_AVAIL_IP: 192.168.5.1 - 192.168.5.62"));
	}

	/** A stand-in AP on 127.0.0.n named "AP-n", its SNMP agent on that port. */
	static StandInAP startAP(int n, String model, String snmpSta, int maxAge, int snmpPort) throws Exception {
		StandInAP ap = new StandInAP(InetAddress.getByName("127.0.0." + n), mib);
		ap.setMac(mac(n));
		ap.setModel(model);
		ap.setName("AP-" + n);
		ap.setSnmpSta(snmpSta);
		ap.setMaxAge(maxAge);
		ap.setSnmpPort(snmpPort);
		ap.start();
		standIns.add(ap);
		return ap;
	}

	static String mac(int n) {
		return "02:00:00:00:05:0" + n;
	}

	static BasicClass stored(int n) {
		return new XMLDevice().findFirstDevice("MAC", mac(n));
	}

	/** The counts on the AP List button. */
	static String counts() throws Exception {
		CustomButtonAP button = find(window.getShell(), CustomButtonAP.class, null);
		Field online = CustomButtonAP.class.getDeclaredField("onlineCount");
		Field offline = CustomButtonAP.class.getDeclaredField("offlineCount");
		online.setAccessible(true);
		offline.setAccessible(true);
		return online.getInt(button) + " online, " + offline.getInt(button) + " offline";
	}

	/** The status icon of the AP's row in the AP List view, or null. */
	static Image image(int n) {
		CopyOfCompositeDeviceList view = find(window.getShell(), CopyOfCompositeDeviceList.class, null);
		for (TableItem item : view == null ? new TableItem[0] : find(view, Table.class, null).getItems()) {
			if (mac(n).equals(item.getText(2)))
				return item.getImage(1);
		}
		return null;
	}

	static Image icon(String colour) {
		return SWTResourceManager.getImage(TableItem.class, "/images/circle_" + colour + "_24.png");
	}

	/** Runs the UI until the condition holds, at most 30 s. */
	static void until(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > deadline)
				fail("timed out waiting, AP List button: " + counts());
			if (!display.readAndDispatch())
				Thread.sleep(20);
		}
	}
}
