/*
 * Keeps a list of graph entries in step with the device white list loaded from XML, and runs a
 * repeating timer that asks every entry to fetch client, basic and detail data. The constructor
 * registers the manager with the SNMP observer manager, so device list, status and value events
 * update the entries and then notify every registered graph data observer. Refresh timer listeners
 * are called on each tick before the fetches run. getDefault creates one shared instance on first
 * use, and Close tears it down by cancelling the timer and emptying every list. The UI getters
 * flatten the entries into arrays for tables and return null when the list is empty.
 */
package controlCenter.statistic;

import zalvoVel.BasicClass;
import zalvoVel.XML.XMLDevice;

import controlCenter.SNMP_Main;
import controlCenter.observer.GraphDataObserver;
import controlCenter.observer.RefreshTimerListener;
import controlCenter.observer.SNMPObserver;
import controlCenter.observer.SNMPObserverManager;
import controlCenter.tools.AMITTools;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class GraphDataManager implements SNMPObserver {

	/**
	 * Read by setRefreshTime: when true, a new refresh time closes the statistic data manager
	 * before graph data collection restarts.
	 */
	public static boolean						ChangeGraphTimeInterval_Redraw		= false;

	private static GraphDataManager				defaultManager						= null;

	private final ArrayList<RefreshTimerListener>	refreshTimerListeners				= new ArrayList<RefreshTimerListener>();
	/**
	 * Entries are matched to devices by mac. The adds and removes in the update methods lock on
	 * this list, and copyOfAPsList takes the same lock.
	 */
	private final ArrayList<GraphBasicClass>		apsList								= new ArrayList<GraphBasicClass>();

	private final ArrayList<GraphDataObserver>	observerList						= new ArrayList<GraphDataObserver>();
	/**
	 * setDataRefreshTime accepts only values of 10 or more.
	 */
	private int									dataUpdateTimeInterval				= 20;								// second
	/**
	 * Only stored here and exposed through getRefreshTime; setRefreshTime rejects values under 5.
	 */
	private int									updateTimeInterval					= 15;
	private Timer								updateTimer							= null;

	private boolean								silentMode							= false;

	/**
	 * The timer is not started here; either startDataUpdateTimer or setDataRefreshTime must be
	 * called before any data is fetched.
	 */
	public GraphDataManager() {
		SNMPObserverManager.getDefault().addToObserverList(this);
		updateAPsList();
	}

	/**
	 * Each entry's thread is cleared before the list is dropped. After this call the instance no
	 * longer receives SNMP events.
	 */
	public void close() {
		for (int i = 0; i < apsList.size(); i++) {
			apsList.get(i).clearThread();
		}
		apsList.clear();
		SNMPObserverManager.getDefault().removeFromObserverList(this);
		if (updateTimer != null) {
			updateTimer.cancel();
			updateTimer.purge();
			updateTimer = null;
		}

		refreshTimerListeners.clear();
		observerList.clear();
	}

	public void setSilentMode(boolean silent) {
		silentMode = silent;
	}

	public boolean isSilentMode() {
		return silentMode;
	}

	public void addToRefreshTimerListenrs(RefreshTimerListener listener) {
		// indexOf compares with equals, so a listener is never added twice and is called once per
		// tick.
		if (refreshTimerListeners.indexOf(listener) == -1) {
			refreshTimerListeners.add(listener);
		}
	}

	public void removeFromRefreshTimerListenrs(RefreshTimerListener listener) {
		if (refreshTimerListeners.indexOf(listener) != -1) {
			refreshTimerListeners.remove(listener);
		}
	}

	public void informTimerTriggered() {
		for (int i = 0; i < refreshTimerListeners.size(); i++) {
			refreshTimerListeners.get(i).timerTrigger();
		}
	}

	public void addToObserverList(GraphDataObserver observer) {
		if (observerList.indexOf(observer) == -1) {
			observerList.add(observer);
		}
	}

	public void removeFromObserverList(GraphDataObserver observer) {
		if (observerList.indexOf(observer) != -1) {
			observerList.remove(observer);
		}
	}

	private void informAPsUpdated() {
		for (int i = 0; i < observerList.size(); i++) {
			observerList.get(i).graphData_APsUpdated();
		}
	}

	/**
	 * Synchronized on the manager, so two calls cannot interleave; informAPsUpdated takes no lock.
	 */
	public synchronized void activeInformClientUpdated() {
		for (int i = 0; i < observerList.size(); i++) {
			observerList.get(i).graphData_ClientUpdated();
		}
	}

	/**
	 * Reconciles the list in two passes. The first pass walks backwards and drops each entry whose
	 * mac is missing from the loaded list, so a removal never skips the next index. The second
	 * pass updates or adds an entry for each device. For example, entries A,B and a white list B,C
	 * end as B (updated) and C (appended).
	 */
	public void updateAPsList() {
		final XMLDevice deviceLoader = new XMLDevice();
		final ArrayList<BasicClass> deviceList = deviceLoader.loadWhite();

		// I. clear all unused device
		for (int i = apsList.size() - 1; i >= 0; i--) {
			boolean isFound = false;
			final GraphBasicClass ap = apsList.get(i);
			for (int j = 0; j < deviceList.size(); j++) {
				if (ap.mac.equals(deviceList.get(j).mac)) {
					isFound = true;
					break;
				}
			}

			if (!isFound) {
				synchronized (apsList) {
					apsList.remove(ap);
				}
			}
		}

		// II. add all device to use
		for (int i = 0; i < deviceList.size(); i++) {
			final BasicClass device = deviceList.get(i);
			updateAPsList(device);
		}

	}

	/**
	 * Matching uses isEqualToBasicClass and does not stop at the first hit, so every matching
	 * entry is updated. A new entry is appended only when nothing matches.
	 */
	public void updateAPsList(BasicClass target) {
		boolean isFound = false;
		for (int i = 0; i < apsList.size(); i++) {
			final GraphBasicClass graphBasicClass = apsList.get(i);
			if (graphBasicClass.isEqualToBasicClass(target)) {
				graphBasicClass.updateWithBasicClass(target);
				isFound = true;
			}
		}

		if (!isFound) {
			GraphBasicClass graphBasicClass = new GraphBasicClass(target);
			synchronized (apsList) {
				apsList.add(graphBasicClass);
			}
		}
	}

	public void cleanAPsList() {
		apsList.clear();
	}

	/**
	 * Returns the live list rather than a copy, so changes made through it change the manager's
	 * state; copyOfAPsList returns a snapshot.
	 */
	public final ArrayList<GraphBasicClass> getAPsList() {
		return apsList;
	}

	public ArrayList<GraphBasicClass> copyOfAPsList() {
		// ArrayList.clone is shallow: the list is new, but the entries are shared. It is taken
		// under the lock that the device list's adds and removes hold.
		synchronized (apsList) {
			return (ArrayList<GraphBasicClass>) apsList.clone();
		}
	}

	/**
	 * Returns the first entry whose address equals the given string, or null if none matches.
	 */
	public GraphBasicClass getGraphBasicClass(String address) {
		for (int i = 0; i < apsList.size(); i++) {
			final GraphBasicClass ap = apsList.get(i);
			if (ap.address.equals(address)) {
				return ap;
			}
		}

		return null;
	}

	/**
	 * Matches by mac and returns null for a null argument or when nothing matches.
	 */
	public GraphBasicClass getGraphBasicClass(BasicClass basicClass) {
		if (basicClass != null) {
			for (int i = 0; i < apsList.size(); i++) {
				final GraphBasicClass ap = apsList.get(i);
				if (ap.mac.equals(basicClass.mac)) {
					return ap;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * An index outside 0..size-1, such as 3 with three entries, logs an error and returns null.
	 */
	public GraphBasicClass getGraphBasicClass(int index) {
		if (index < apsList.size() && index >= 0) {
			return apsList.get(index);
		} else {
			System.err.println(AMITTools.getCurrentTimeString(true) + getClass() + " GraphBasicClass Error: invalid input.");
			return null;
		}
	}

	/**
	 * Sums each entry's client count; getUsersLeftTableData uses this total as its row count.
	 */
	public int getTotalUserCount() {
		int output = 0;
		for (int i = 0; i < apsList.size(); i++) {
			output += apsList.get(i).getClientCount();
		}

		return output;
	}

	// These run on the timer's thread while the device list may change, so each goes through a
	// copy of the list.
	private void updateClientInformation() {
		for (GraphBasicClass ap : copyOfAPsList()) {
			ap.fetchClientData();
		}
	}

	private void updateAPsBasicInformation() {
		for (GraphBasicClass ap : copyOfAPsList()) {
			ap.fetchAPBasicData();
		}
	}

	private void updateAPsDetailInformation() {
		for (GraphBasicClass ap : copyOfAPsList()) {
			ap.fetchDetailData();
		}
	}

	/**
	 * A value under 10 is rejected with a message and the timer is left alone. An accepted value
	 * restarts the timer: for 30, the first tick comes after 5 s and later ticks every 30000 ms.
	 */
	public void setDataRefreshTime(int time) {
		if (time >= 10) {
			dataUpdateTimeInterval = time;
			startDataUpdateTimer();
		} else {
			System.out.println(AMITTools.getCurrentTimeString(false) + getClass() + " setDataRefreshTime Error: input must >= 10.");
		}
	}

	public int getDataRefreshTime() {
		return dataUpdateTimeInterval;
	}

	/**
	 * An accepted value is stored, then graph data collection restarts, after StatisticDataManager
	 * is closed when the redraw flag is set.
	 */
	public void setRefreshTime(int time) {
		if (time >= 5) {
			updateTimeInterval = time;
			if (ChangeGraphTimeInterval_Redraw) {
				StatisticDataManager.Close();
				StatisticDataManager.getDafault().startGetGraphData();
			} else {
				StatisticDataManager.getDafault().startGetGraphData();
			}
		} else {
			System.out.println(AMITTools.getCurrentTimeString(false) + getClass() + " setRefreshTime Error: input must >= 5.");
		}
	}

	public int getRefreshTime() {
		return updateTimeInterval;
	}

	/**
	 * Cancelling and purging the old timer first means only one schedule runs at a time.
	 * Timer.schedule with a period gives fixed-delay repetition: with the default 20 s, the first
	 * tick comes after 5000 ms and later ticks every 20000 ms.
	 */
	public void startDataUpdateTimer() {
		if (updateTimer != null) {
			updateTimer.cancel();
			updateTimer.purge();
			updateTimer = null;
		}
		updateTimer = new Timer();
		updateTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Silent mode skips the whole tick, including the SSDP search and the listener
				// calls, but the timer keeps running.
				if (!silentMode) {
					// Each tick runs in this order: SSDP search, refresh listeners, then client,
					// basic and detail fetches, each over its own copy of the list.
					SNMP_Main.cling_Manager.amitSSDP.startSearch();
					informTimerTriggered();
					updateClientInformation();
					updateAPsBasicInformation();
					updateAPsDetailInformation();
				}
			}
		}, 5000L, dataUpdateTimeInterval * 1000);
	}

	public static GraphDataManager getDefault() {
		if (defaultManager == null) {
			defaultManager = new GraphDataManager();
		}

		return defaultManager;
	}

	/**
	 * Clearing the default lets the next getDefault build a fresh instance that registers with
	 * SNMP again and reloads the white list.
	 */
	public static void Close() {
		if (defaultManager != null) {
			defaultManager.close();
			defaultManager = null;
		}
	}

	/**
	 * Does nothing when no default exists, so it never creates one; the same holds for the
	 * listener removal below.
	 */
	public static void RemoveFromGraphDataObserver(GraphDataObserver observer) {
		if (defaultManager != null) {
			defaultManager.removeFromObserverList(observer);
		}
	}

	public static void RemoveFromRefreshTimerListener(RefreshTimerListener listener) {
		if (defaultManager != null) {
			defaultManager.removeFromRefreshTimerListenrs(listener);
		}
	}

	// ///////////////////////Observer//////////////////////////////
	@Override
	public void deviceListDidUpdated() {
		// The list is reconciled before observers are told, so they read the new entries.
		updateAPsList();
		informAPsUpdated();
	}

	@Override
	public void deviceStatusChanged(BasicClass target, boolean isAlive) {
		// Every matching entry is updated, and observers are notified even when no entry matches.
		for (int i = 0; i < apsList.size(); i++) {
			if (apsList.get(i).isEqualToBasicClass(target)) {
				apsList.get(i).setIsAlive(isAlive);
			}
		}

		informAPsUpdated();
	}

	@Override
	public void deviceValueChanged(BasicClass target) {
		GraphBasicClass ap = getGraphBasicClass(target);
		if (ap != null) {
			ap.updateWithBasicClass(target);
		} else {
			// An unknown device is logged, but observers are still notified below.
			System.err.println(AMITTools.getCurrentTimeString(true) + getClass() + " deviceValueChanged Error: Can't find updated device(" + target.address + ", " + target.mac + ")");
		}

		informAPsUpdated();
	}

	/**
	 * Only the first entry with this address changes, and observers are notified only when a match
	 * is found; the mac variant below follows the same rule.
	 */
	public void updateAliveInformationForCling(String ipAddress, boolean isAlive) {
		for (int i = 0; i < apsList.size(); i++) {
			if (apsList.get(i).address.equals(ipAddress)) {
				apsList.get(i).setIsAlive(isAlive);
				informAPsUpdated();
				break;
			}
		}
	}

	public void updateAliveInformationForMACinCling(String mac, boolean isAlive) {
		for (int i = 0; i < apsList.size(); i++) {
			if (apsList.get(i).mac.equals(mac)) {
				apsList.get(i).setIsAlive(isAlive);
				informAPsUpdated();
				break;
			}
		}
	}

	/**
	 * Marking an entry as changing makes getAPsStatusData report 2 for it, whatever its alive
	 * state.
	 */
	public void updateChangingStateForCling(BasicClass target) {
		for (int i = 0; i < apsList.size(); i++) {
			if (apsList.get(i).mac.equals(target.mac)) {
				apsList.get(i).setChangeing(true);
				informAPsUpdated();
				break;
			}
		}
	}

	// /////////////////////////////////UI//////////////////////////////
	public String[][] getAPsLeftTableData() {
		// Returns null rather than an empty array when there are no entries; the other UI getters
		// do the same.
		if (apsList.size() > 0) {
			final String[][] output = new String[apsList.size()][4];

			for (int i = 0; i < apsList.size(); i++) {
				GraphBasicClass ap = apsList.get(i);
				output[i][0] = ap.deviceName;
				output[i][1] = ap.mac;
				output[i][2] = ap.address;
				output[i][3] = AMITTools.getCustomModelNameFromModel(ap.model);
			}

			return output;
		} else {
			return null;
		}
	}

	public boolean[] getAPsAliveData() {
		if (apsList.size() > 0) {
			final boolean[] output = new boolean[apsList.size()];

			for (int i = 0; i < apsList.size(); i++) {
				GraphBasicClass ap = apsList.get(i);
				output[i] = ap.isAlive();
			}

			return output;
		} else {
			return null;
		}
	}

	/**
	 * Status codes are 2 for changing, 1 for alive and 0 for not alive; the changing state takes
	 * precedence.
	 */
	public int[] getAPsStatusData() {
		if (apsList.size() > 0) {
			final int[] output = new int[apsList.size()];

			for (int i = 0; i < apsList.size(); i++) {
				GraphBasicClass ap = apsList.get(i);
				if (ap.isChangeing()) {
					output[i] = 2;
				} else {
					output[i] = (ap.isAlive() ? 1 : 0);
				}

			}

			return output;
		} else {
			return null;
		}
	}

	public String[][] getUsersLeftTableData() {
		if (apsList.size() > 0) {
			// Two APs with 2 and 1 clients give a 3x3 array; the third row holds the second AP's
			// client and that AP's name in column 2.
			final String[][] output = new String[getTotalUserCount()][3];

			// rows continue across all APs
			int row = 0;
			for (int i = 0; i < apsList.size(); i++) {
				for (int j = 0; j < apsList.get(i).getClientCount(); j++) {
					GraphBasicClient client = apsList.get(i).getClientList().get(j);
					output[row][0] = client.mac;
					output[row][1] = client.getSSID();
					output[row][2] = apsList.get(i).deviceName;
					row++;
				}
			}

			return output;
		} else {
			return null;
		}
	}
}
