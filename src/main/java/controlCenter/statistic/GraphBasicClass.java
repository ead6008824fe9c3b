package controlCenter.statistic;

import zalvoVel.BasicClass;

import java.util.ArrayList;

/**
 * One AP as GraphDataManager keeps it: its stored settings, whether it is alive or changing, its
 * clients and its traffic.
 */
public class GraphBasicClass extends BasicClass {

	private boolean								alive		= false;
	private boolean								changeing	= false;
	private final ArrayList<GraphBasicClient>	clientList	= new ArrayList<GraphBasicClient>();

	public GraphBasicClass(BasicClass basicClass) {
		super(basicClass);
	}

	public void clearThread() {
	}

	/**
	 * The MAC address identifies an AP.
	 */
	public boolean isEqualToBasicClass(BasicClass basicClass) {
		return basicClass != null && mac != null && mac.equals(basicClass.mac);
	}

	public void updateWithBasicClass(BasicClass basicClass) {
		deviceName = basicClass.deviceName;
		address = basicClass.address;
		port = basicClass.port;
		readCommunity = basicClass.readCommunity;
		writeCommunity = basicClass.writeCommunity;
		snmpVersion = basicClass.snmpVersion;
		availableVersion = basicClass.availableVersion;
		usmUser = basicClass.usmUser;
		securityLevel = basicClass.securityLevel;
		authAlgorithm = basicClass.authAlgorithm;
		authPassword = basicClass.authPassword;
		privacyAlgorithm = basicClass.privacyAlgorithm;
		privacyPassword = basicClass.privacyPassword;
		contextName = basicClass.contextName;
		group = basicClass.group;
		mac = basicClass.mac;
		model = basicClass.model;
		status = basicClass.status;
		black = basicClass.black;
	}

	public int getClientCount() {
		return clientList.size();
	}

	public ArrayList<GraphBasicClient> getClientList() {
		return clientList;
	}

	public void fetchClientData() {
	}

	public void fetchAPBasicData() {
	}

	public void fetchDetailData() {
	}

	/**
	 * Bytes moved since the last call.
	 */
	public long fetchTrafficChange() {
		return 0;
	}

	/**
	 * Bytes moved by one VAP since the last call: 0 to 7 are the 2.4G VAPs, 8 to 15 the 5G VAPs.
	 */
	public long fetchVAPTrafficChange(int index) {
		return 0;
	}

	public void updateAllTrafficData(String[] total, String[][] total24, String[][] total50) {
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
