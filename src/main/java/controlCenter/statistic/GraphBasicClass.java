package controlCenter.statistic;

import zalvoVel.BasicClass;
import zalvoVel.SNMP4J_AMIT;
import zalvoVel.SyntaxToString;
import zalvoVel.enumDef.Sys.SysACInfo;

import controlCenter.tools.AMITTools;

import java.util.ArrayList;
import java.util.Vector;

import org.snmp4j.smi.VariableBinding;

/**
 * One AP as GraphDataManager keeps it: its stored settings, whether it is alive or changing, its
 * clients, its status values (channel, CPU, memory, up time) and its traffic.
 */
public class GraphBasicClass extends BasicClass {

	private boolean								alive			= false;
	private boolean								changeing		= false;
	private volatile ArrayList<GraphBasicClient>	clientList		= new ArrayList<GraphBasicClient>();

	private int									channel			= 0;
	private String								cpu				= "";
	private String								memory			= "";
	private String								upTime			= "";

	/**
	 * Byte counters of the last trap: [0] the AP total, [1 + i] VAP i (0 to 7 the 2.4G VAPs, 8 to
	 * 15 the 5G ones).
	 */
	private final long[]						traffic			= new long[17];
	/**
	 * The counters at the last fetch of each; set to the first counter a trap brings, so that
	 * the bytes the AP moved before are not counted.
	 */
	private final long[]						fetchedTraffic	= new long[17];
	private final boolean[]						received		= new boolean[17];
	private long								upload			= 0;
	private long								download		= 0;

	public GraphBasicClass(BasicClass basicClass) {
		super(basicClass);
	}

	/**
	 * Nothing runs on its own here: the fetches run on GraphDataManager's timer.
	 */
	public void clearThread() {
	}

	/**
	 * The MAC address identifies an AP.
	 */
	public boolean isEqualToBasicClass(BasicClass basicClass) {
		return basicClass != null && mac != null && mac.equals(basicClass.mac);
	}

	public void updateWithBasicClass(BasicClass basicClass) {
		copy(basicClass);
	}

	public int getClientCount() {
		return clientList.size();
	}

	public ArrayList<GraphBasicClient> getClientList() {
		return clientList;
	}

	/**
	 * Reads the AP's client table over SNMP, row 1, 2, ... up to the first row the AP lacks. An AP
	 * that is not alive has no clients. When the clients differ from the last fetch, the
	 * observers of GraphDataManager are told.
	 */
	public void fetchClientData() {
		final ArrayList<GraphBasicClient> clients = new ArrayList<GraphBasicClient>();
		if (alive) {
			final SNMP4J_AMIT snmp4j = new SNMP4J_AMIT(this);
			try {
				for (int row = 1;; row++) {
					Vector<? extends VariableBinding> vbs = snmp4j.Get(SysACInfo.SysClientMAC.getOID() + "." + row, SysACInfo.SysClientSSID.getOID() + "." + row);
					clients.add(new GraphBasicClient(SyntaxToString.VariableTransform(vbs.get(0).getVariable()), SyntaxToString.VariableTransform(vbs.get(1).getVariable())));
				}
			} catch (IllegalAccessError e) {
				// end of the table
			}
		}

		if (!clients.equals(clientList)) {
			clientList = clients;
			GraphDataManager.getDefault().activeInformClientUpdated();
		}
	}

	/**
	 * Reads the channel and the up time of an alive AP over SNMP.
	 */
	public void fetchAPBasicData() {
		if (alive) {
			try {
				Vector<? extends VariableBinding> vbs = new SNMP4J_AMIT(this).Get(SysACInfo.SysChannel.getOID(), SysACInfo.SysUpTime.getOID());
				channel = vbs.get(0).getVariable().toInt();
				upTime = SyntaxToString.VariableTransform(vbs.get(1).getVariable());
			} catch (IllegalAccessError e) {
				System.err.println(AMITTools.getCurrentTimeString(true) + getClass() + " fetchAPBasicData Error(" + address + "): " + e.getMessage());
			}
		}
	}

	/**
	 * Reads the CPU load and the memory use of an alive AP over SNMP.
	 */
	public void fetchDetailData() {
		if (alive) {
			try {
				Vector<? extends VariableBinding> vbs = new SNMP4J_AMIT(this).Get(SysACInfo.SysCPU.getOID(), SysACInfo.SysMemory.getOID());
				cpu = SyntaxToString.VariableTransform(vbs.get(0).getVariable());
				memory = SyntaxToString.VariableTransform(vbs.get(1).getVariable()) + "%";
			} catch (IllegalAccessError e) {
				System.err.println(AMITTools.getCurrentTimeString(true) + getClass() + " fetchDetailData Error(" + address + "): " + e.getMessage());
			}
		}
	}

	/**
	 * The channel of the last fetchAPBasicData, 0 before.
	 */
	public int getChannel() {
		return channel;
	}

	/**
	 * The CPU load of the last fetchDetailData as the AP gives it (e.g. "12%"), "" before.
	 */
	public String getCPU() {
		return cpu;
	}

	/**
	 * The memory in use of the last fetchDetailData (e.g. "38%"), "" before.
	 */
	public String getMemory() {
		return memory;
	}

	/**
	 * The time since the AP started, of the last fetchAPBasicData (e.g. "1 day, 2:03:04.00"), ""
	 * before.
	 */
	public String getUpTime() {
		return upTime;
	}

	/**
	 * Bytes the AP received from its clients since it started, as its last trap told.
	 */
	public synchronized long getUploadBytes() {
		return upload;
	}

	/**
	 * Bytes the AP sent to its clients since it started, as its last trap told.
	 */
	public synchronized long getDownloadBytes() {
		return download;
	}

	/**
	 * Bytes moved since the last call.
	 */
	public long fetchTrafficChange() {
		return fetchChange(0);
	}

	/**
	 * Bytes moved by one VAP since the last call: 0 to 7 are the 2.4G VAPs, 8 to 15 the 5G VAPs.
	 */
	public long fetchVAPTrafficChange(int index) {
		return fetchChange(1 + index);
	}

	private synchronized long fetchChange(int index) {
		// A counter below the last one means the AP started again and counts from 0.
		long change = traffic[index] >= fetchedTraffic[index] ? traffic[index] - fetchedTraffic[index] : traffic[index];
		fetchedTraffic[index] = traffic[index];
		return change;
	}

	/**
	 * Keeps the counters of a traffic trap (TrapMessage.getTotal, getTotal24, getTotal50): total is
	 * "tx", "rx" of the AP, total24 and total50 one "vap", "tx", "rx" row per VAP (VAP 1 to 8). A
	 * part the trap lacks is null and leaves its counters as they were.
	 */
	public synchronized void updateAllTrafficData(String[] total, String[][] total24, String[][] total50) {
		if (total != null) {
			download = Long.parseLong(total[0]);
			upload = Long.parseLong(total[1]);
			setTraffic(0, download + upload);
		}
		setVAPTraffic(total24, 1);
		setVAPTraffic(total50, 1 + 8);
	}

	private void setVAPTraffic(String[][] vaps, int first) {
		if (vaps != null) {
			for (String[] vap : vaps) {
				// an empty record of the trap leaves a row of nulls
				if (vap[0] != null) {
					setTraffic(first + Integer.parseInt(vap[0]) - 1, Long.parseLong(vap[1]) + Long.parseLong(vap[2]));
				}
			}
		}
	}

	private void setTraffic(int index, long bytes) {
		if (!received[index]) {
			fetchedTraffic[index] = bytes;
			received[index] = true;
		}
		traffic[index] = bytes;
	}

	public void setIsAlive(boolean alive) {
		this.alive = alive;
		if (alive) {
			changeing = false;
		}
	}

	public boolean isAlive() {
		return alive;
	}

	public void setChangeing(boolean changeing) {
		this.changeing = changeing;
	}

	public boolean isChangeing() {
		return changeing;
	}
}
