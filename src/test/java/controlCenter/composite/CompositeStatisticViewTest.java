/*
 * Checks the Statistic feature end to end. The setup stores two APs in the device file and starts
 * the trap receiver on local port 12823. It then sends SNMPv2c traffic traps to it from the
 * loopback address of the first AP and of an address no AP has. Two tests read the sampled lines,
 * one straight from StatisticDataManager and one from the CompositeStatisticView widgets as a user
 * switches them. A third test checks how TrafficType maps OIDs. All tests share the static display
 * and the manager singletons that the setup resets and the AfterAll method closes.
 */
package controlCenter.composite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import controlCenter.statistic.GraphBasicClass;
import controlCenter.statistic.GraphDataManager;
import controlCenter.statistic.StatisticData;
import controlCenter.statistic.StatisticDataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import zalvoVel.BasicClass;
import zalvoVel.TrapReceiver;
import zalvoVel.XML.XMLDevice;
import zalvoVel.enumDef.Traffic;
import zalvoVel.enumDef.TrafficType;

/**
 * Statistic: traffic traps of two APs, received as the program receives them, sampled by
 * StatisticDataManager every 5 s, and the lines the Statistic view shows.
 */
class CompositeStatisticViewTest {
	/**
	 * Eight "vap,tx,rx" records joined by "@", all at zero. substring(5) keeps it from the "@"
	 * before VAP 2, and substring(17) from the "@" before VAP 4, so a prefix can replace the first
	 * one or three records.
	 */
	static final String ZERO_VAPS = "1,0,0@2,0,0@3,0,0@4,0,0@5,0,0@6,0,0@7,0,0@8,0,0";
	static Display display;

	@BeforeAll
	static void trafficOfTwoAPs() throws Exception {
		display = Display.getDefault();
		// DeviceSettings.xml is deleted first so that only the two APs added below are stored,
		// which the name lists asserted later depend on.
		new File("config").mkdirs();
		new File("config/DeviceSettings.xml").delete();
		addAP("AP-one", "127.0.0.2", "02:00:00:00:07:02");
		addAP("AP-two", "127.0.0.3", "02:00:00:00:07:03");
		// Closing both managers drops instances an earlier test in the same JVM may have left, so
		// GraphDataManager is created only after the two APs are stored.
		StatisticDataManager.Close();
		GraphDataManager.Close();
		GraphDataManager.getDefault();
		// The same address and port that trap() sends to.
		TrapReceiver.getDefault().Listen(new UdpAddress("127.0.0.1/12823"));

		// The first trap only sets AP-one's counters. The second one, 327680 bytes higher in both
		// directions, is the rise the tests measure.
		trap("127.0.0.2", "1000,2000", ZERO_VAPS, ZERO_VAPS);
		// Runs the SWT event loop so that work the receiver hands to the UI thread is done before
		// the next trap.
		pump(500);
		// 655360 bytes more in total (1 Mb/s over 5 s), 327680 on 2.4G VAP 1 and on 5G VAP 3
		trap("127.0.0.2", "328680,329680", "1,163840,163840" + ZERO_VAPS.substring(5),
				"1,0,0@2,0,0@3,163840,163840" + ZERO_VAPS.substring(17));
		// Sent from an address no stored AP has. The later name lists admit only the two stored
		// APs, so its huge counters must not reach a line.
		trap("127.0.0.9", "99999999,99999999", ZERO_VAPS, ZERO_VAPS);
		pump(500);
		// Set after the traps, so the first 5 s sample already sees both of AP-one's traps.
		GraphDataManager.getDefault().setRefreshTime(5);
	}

	@AfterAll
	static void close() {
		TrapReceiver.CloseTrapReceiver();
		StatisticDataManager.Close();
		GraphDataManager.Close();
		new File("config/DeviceSettings.xml").delete();
	}

	@Test
	void trapsReachTheLinesOfTheirAP() {
		StatisticDataManager stats = StatisticDataManager.getDafault();
		long deadline = System.currentTimeMillis() + 20000;
		while (stats.createAllAPsStatisticData().getValues(0).length == 0 && System.currentTimeMillis() < deadline)
			pump(100);

		StatisticData all = stats.createAllAPsStatisticData();
		assertEquals(Arrays.asList("AP-one", "AP-two"), names(all));
		assertEquals(1.0, all.getValues(0)[0], 1e-9);
		// AP-two sent no trap, so its line stays at zero.
		assertEquals(0.0, all.getValues(1)[0], 1e-9);

		GraphBasicClass one = GraphDataManager.getDefault().getGraphBasicClass("127.0.0.2");
		// The third argument picks the band: false gives the record list where VAP 1 rose, true
		// the one where VAP 3 rose.
		StatisticData vaps24 = stats.createSingleAPGraph(one, true, false);
		StatisticData vaps50 = stats.createSingleAPGraph(one, true, true);
		assertEquals(8, vaps24.getLineCount());
		for (int i = 0; i < 8; i++) {
			assertEquals("VAP " + (i + 1), vaps24.getLineName(i));
			// VAP 1 carries 163840 + 163840 = 327680 bytes, half of the 655360-byte total. It
			// therefore shows half of the 1.0 that the whole AP shows.
			assertEquals(i == 0 ? 0.5 : 0.0, vaps24.getValues(i)[0], 1e-9);
			assertEquals(i == 2 ? 0.5 : 0.0, vaps50.getValues(i)[0], 1e-9);
		}
	}

	@Test
	void viewShowsAllAPsOrTheSelectedAPsTotalOrVAPs() {
		Shell shell = new Shell(display);
		shell.setLayout(new FillLayout());
		CompositeStatisticView view = new CompositeStatisticView(shell, SWT.NONE);
		shell.open();
		// find walks depth-first in child order, so the AP table comes before the legend table.
		List<Table> tables = find(view, Table.class);
		Table aps = tables.get(0);
		Table legend = tables.get(1);
		Combo mode = find(view, Combo.class).get(0);

		assertEquals(2, aps.getItemCount());
		assertEquals(Arrays.asList("AP-one", "AP-two"), names(legend));

		aps.setSelection(0);
		// Table.setSelection sends no Selection event in SWT, so the listener is fired by hand.
		// The same holds for Combo.select below.
		aps.notifyListeners(SWT.Selection, new Event());
		assertEquals("Total", mode.getText());
		assertEquals(Arrays.asList("AP-one"), names(legend));

		List<String> vaps = new ArrayList<String>();
		for (int i = 1; i <= 8; i++)
			vaps.add("VAP " + i);
		// Modes 2 and 3 both list the eight VAPs of the selected AP. Mode 0 goes back to one line
		// per AP.
		for (int index : new int[] { 2, 3 }) {
			mode.select(index);
			mode.notifyListeners(SWT.Selection, new Event());
			assertEquals(vaps, names(legend));
		}

		mode.select(0);
		mode.notifyListeners(SWT.Selection, new Event());
		assertEquals(Arrays.asList("AP-one", "AP-two"), names(legend));
		shell.dispose();
	}

	@Test
	void trafficTypeOfAnOidFromATableColumnOrSubtree() {
		// A row of the ifOutOctets column (16) counts as Upload, while a row of column 1 (ifIndex)
		// maps to no type.
		assertEquals(TrafficType.Upload, TrafficType.getTrafficType("1.3.6.1.2.1.2.2.1.16.3"));
		assertNull(TrafficType.getTrafficType("1.3.6.1.2.1.2.2.1.1.3"));
		assertEquals(TrafficType.CPU, TrafficType.getTrafficType("1.3.6.1.4.1.12823.3.3.9.5.6.2.11.0"));
		assertEquals(TrafficType.Memory, TrafficType.getTrafficType("1.3.6.1.4.1.12823.3.3.9.5.6.2.12.0"));
	}

	static void addAP(String name, String address, String mac) {
		BasicClass ap = new BasicClass();
		ap.deviceName = name;
		ap.address = address;
		ap.mac = mac;
		assertTrue(new XMLDevice().add(ap));
	}

	static void trap(String from, String total, String total24, String total50) throws Exception {
		// Binding to port 0 on the given loopback address makes the receiver see the trap as
		// coming from that AP's address.
		Snmp snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(from + "/0")));
		PDU pdu = new PDU();
		pdu.setType(PDU.TRAP);
		// SNMPv2c traps must start with sysUpTime and snmpTrapOID, in that order, before the
		// traffic bindings.
		pdu.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(0)));
		pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, new OID("1.3.6.1.4.1.12823.3.3.9.5.7")));
		pdu.add(new VariableBinding(new OID(Traffic.TotalTraffic.getOID()), new OctetString(total)));
		pdu.add(new VariableBinding(new OID(Traffic.Traffic24.getOID()), new OctetString(total24)));
		pdu.add(new VariableBinding(new OID(Traffic.Traffic50.getOID()), new OctetString(total50)));
		CommunityTarget target = new CommunityTarget(new UdpAddress("127.0.0.1/12823"), new OctetString("public"));
		target.setVersion(SnmpConstants.version2c);
		snmp.send(pdu, target);
		snmp.close();
	}

	static List<String> names(StatisticData data) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < data.getLineCount(); i++)
			names.add(data.getLineName(i));
		return names;
	}

	static List<String> names(Table legend) {
		List<String> names = new ArrayList<String>();
		for (TableItem item : legend.getItems())
			names.add(item.getText(0));
		return names;
	}

	/**
	 * Each match is added before the search descends into it, so outer controls come before nested
	 * ones.
	 */
	static <T extends Control> List<T> find(Composite root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Control child : root.getChildren()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Composite)
				found.addAll(find((Composite) child, type));
		}
		return found;
	}

	static void pump(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// readAndDispatch returns false when no event is queued; the short sleep then keeps
			// the loop from spinning.
			if (!display.readAndDispatch())
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
				}
		}
	}
}
