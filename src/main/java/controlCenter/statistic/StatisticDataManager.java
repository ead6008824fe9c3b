/*
 * Keeps per-AP traffic statistics in step with the AP list held by GraphDataManager, and samples
 * throughput on a background timer. On construction, and whenever GraphDataManager reports an AP
 * change (run on the SWT display thread), it compares its own copy of the AP list with a fresh
 * one. It adds three StatisticData sets for each new AP, drops the entries of removed APs, and
 * tells StatisticDataObservers when the count changed. The four per-AP lists run in parallel by
 * index and are read and written under a lock on copyOfAPsList. The timer converts byte deltas
 * into Mb per second, and the builder methods package those series for graphs.
 */
package controlCenter.statistic;

import controlCenter.observer.GraphDataObserver;
import controlCenter.observer.StatisticDataObserver;
import controlCenter.tools.AMITTools;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.swt.widgets.Display;

public class StatisticDataManager implements GraphDataObserver {
	
	/*
	 *	If set to FALSE, startGetGraphData does nothing, so no data is gathered from APs in the background.
	 */
	
	public static boolean ENABLE = true;
	
	private static StatisticDataManager defaultManager	= null;
	
	/*
	 * Copy List of APs from GraphDataManager!
	 */
	private ArrayList<GraphBasicClass>			copyOfAPsList			= new ArrayList<GraphBasicClass>();
	
	/**
	 * One client list per AP, kept at the same index as copyOfAPsList.
	 */
	private ArrayList<ArrayList<GraphBasicClient>>			copyOfClientList	= new ArrayList<ArrayList<GraphBasicClient>>();
	
	/*
	 * For runtime statistics
	 */
	private ArrayList<StatisticData[]>			graphDataList_AP	= new ArrayList<StatisticData[]>();
	
	/**
	 * Runs in parallel with copyOfAPsList, as graphDataList_AP does; each of its entries is a
	 * three-element array holding the whole-AP, 2.4G VAP and 5G VAP series.
	 */
	private ArrayList<ArrayList<StatisticData>> graphDataList_User	= new ArrayList<ArrayList<StatisticData>>();

	private ArrayList<StatisticDataObserver>	dataObservers		= new ArrayList<StatisticDataObserver>();

	/**
	 * Non-null only while sampling is scheduled; startGetGraphData replaces it and close cancels
	 * it.
	 */
	private Timer						graphTimer			= null;
	
	/**
	 * Picks the initial delay in startGetGraphData: zero before any tick has run, one refresh
	 * period afterwards.
	 */
	private boolean						isFirstTimeGet		= true;
	
	/**
	 * Builds the initial per-AP entries before registering, so the first update callback has a
	 * list to compare against.
	 */
	public StatisticDataManager() {
		updateAPsList();
		GraphDataManager.getDefault().addToObserverList(this);
	}
	
	public void close() {		
		if (graphTimer != null) {
			graphTimer.cancel();
			graphTimer.purge();
			graphTimer = null;
		}
		GraphDataManager.RemoveFromGraphDataObserver(this);
		dataObservers.clear();
	}
	
	/**
	 * Compares a fresh copy with the local one through indexOf, that is by equals. Example: local
	 * [A,B] and fresh [B,C]: B is kept and renamed, C is appended at index 2, A is then removed at
	 * index 0, and the result [B,C] triggers one round of observer calls.
	 */
	private void updateAPsList() {
		synchronized (copyOfAPsList) {			
			boolean isAPsNumberChanged = false;
			ArrayList<GraphBasicClass>	tempList		= GraphDataManager.getDefault().copyOfAPsList();
			
			// Starts with every known AP; those left after the first loop are no longer reported
			// and get deleted.
			ArrayList<GraphBasicClass>	notFoundList				= new ArrayList<GraphBasicClass>(copyOfAPsList);
			int							foundIndex			= -1;
			
			/*
			 * Check if APs has changed?
			 */
			for (int i = 0; i < tempList.size(); i++) {
				foundIndex = copyOfAPsList.indexOf(tempList.get(i));
				if (foundIndex >= 0) {
					// Index 0 of the array is the whole-AP series, whose single line carries the
					// device name.
					graphDataList_AP.get(foundIndex)[0].changeLineName(0, copyOfAPsList.get(foundIndex).deviceName);
					notFoundList.remove(tempList.get(i)); // Remove from not found list
				} else { // Something new added in.
					// All four lists are appended in the same step so their indexes stay aligned.
					copyOfAPsList.add(tempList.get(i));
					copyOfClientList.add(new ArrayList<GraphBasicClient>());
					addAPLine(tempList.get(i));
					graphDataList_User.add(new ArrayList<StatisticData>());
					isAPsNumberChanged = true;
				}
			}
			
			int	needDeleteIndex		= -1;
			
			/*
			 * Find the deleted APs if the graphDataList is still alive
			 */
			for (int i = 0; i < notFoundList.size(); i++) {
				needDeleteIndex = copyOfAPsList.indexOf(notFoundList.get(i));
				if (needDeleteIndex >= 0) {
					// The same index is removed from all four lists to keep them aligned.
					copyOfAPsList.remove(needDeleteIndex);
					copyOfClientList.remove(needDeleteIndex);
					graphDataList_AP.remove(needDeleteIndex);
					graphDataList_User.remove(needDeleteIndex);
					isAPsNumberChanged = true;
				} else {
					System.err.println(AMITTools.getCurrentTimeString(true) + getClass() + " updateAPsList error: logical error...(something wrong)");
				}
			}
			
			/*
			 * Do update
			 */
			if(isAPsNumberChanged) {
				for(int i = 0 ; i < dataObservers.size() ; i++) {
					dataObservers.get(i).statisticAPsDataCountChanged();
				}
				System.out.println(AMITTools.getCurrentTimeString(false) + "StatisticDataManager APs count changed...");
			}
		}
	}
	
	private void updateClientList() {
		synchronized (copyOfAPsList) {
			
		}
	}
	
	/**
	 * Creates one line for the AP and eight VAP lines per band, matching the 16 VAP indexes the
	 * timer reads.
	 */
	private void addAPLine(GraphBasicClass ap) {
		StatisticData apData = new StatisticData();
		apData.addLine(ap.deviceName);
		
		StatisticData vap24gData = new StatisticData();
		for(int i = 0 ; i < 8 ; i++) {
			vap24gData.addLine("VAP " + (i+1));
		}
		
		StatisticData vap5gData = new StatisticData();
		for(int i = 0 ; i < 8 ; i++) {
			vap5gData.addLine("VAP " + (i+1));
		}

		StatisticData[] apGraphSet = {apData , vap24gData , vap5gData};
		graphDataList_AP.add(apGraphSet);
	}

	public void startGetGraphData() {
		
		if(!ENABLE) {
			return;
		}
		
		// Cancels any earlier timer first, so only one sampling task runs at a time.
		if (graphTimer != null) {
			graphTimer.cancel();
			graphTimer.purge();
			graphTimer = null;
		}

		graphTimer = new Timer();
		/*
		 * Convert unit from Byte to Mb/Second
		 */
		graphTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				isFirstTimeGet = false;
				synchronized (copyOfAPsList) {
					for (int i = 0; i < copyOfAPsList.size(); i++) {
						// Dividing by 1024 twice gives MiB and multiplying by 8 gives Mb; dividing
						// by the refresh seconds then gives Mb/s. Example: 2,621,440 bytes is 2.5
						// MiB, or 20 Mb, which over a 5 s refresh is 4 Mb/s.
						double ap_Traffic_Input = copyOfAPsList.get(i).fetchTrafficChange() / 1024.0 / 1024.0 * 8;	
						
						graphDataList_AP.get(i)[0].addValue(0, ap_Traffic_Input / GraphDataManager.getDefault().getRefreshTime());
						
						// VAP indexes 0 to 7 feed the 2.4G set, and 8 to 15 feed the 5G set at
						// position j-8.
						for(int j = 0 ; j < 16 ; j++) {
							if(j < 8) {
								double vap_24G_Input = copyOfAPsList.get(i).fetchVAPTrafficChange(j) / 1024.0 / 1024.0 * 8;	
								graphDataList_AP.get(i)[1].addValue(j, vap_24G_Input / GraphDataManager.getDefault().getRefreshTime());
	
							} else {
								double vap_5G_Input = copyOfAPsList.get(i).fetchVAPTrafficChange(j) / 1024.0 / 1024.0 * 8;	
								graphDataList_AP.get(i)[2].addValue(j-8, vap_5G_Input / GraphDataManager.getDefault().getRefreshTime());

							}
						}
					}
				}
			}
		}, isFirstTimeGet ? 0 : GraphDataManager.getDefault().getRefreshTime() * 1000, GraphDataManager.getDefault().getRefreshTime() * 1000);
	}
	
	/**
	 * Adding an observer that is already registered has no effect.
	 */
	public void addToDataObserver(StatisticDataObserver observer) {
		synchronized (dataObservers) {
			if (dataObservers.indexOf(observer) == -1) {
				dataObservers.add(observer);
			}
		}
	}

	public void removeFromDataObserver(StatisticDataObserver observer) {
		synchronized (dataObservers) {
			int index = dataObservers.indexOf(observer);
			if (index >= 0) {
				dataObservers.remove(index);
			}
		}
	}
	
	/*
	 *	Graph data builders:
	 *	1. All APs 
	 *	2. Single AP
	 */
	
	public StatisticData createAllAPsStatisticData() {
		// Collects each AP's whole-AP series into one StatisticData, in AP list order.
		synchronized (copyOfAPsList) {
			StatisticData allAPsData = new StatisticData();
			for(int i = 0 ; i < graphDataList_AP.size() ; i++) {
				allAPsData.addLine(graphDataList_AP.get(i)[0]);
			}
			return allAPsData;
		}
	}
	
	/**
	 * Chooses index 0 for the whole AP, 1 for 2.4G VAPs or 2 for 5G VAPs; an unknown AP yields an
	 * empty StatisticData and an error log.
	 */
	public StatisticData createSingleAPGraph(GraphBasicClass graphBasicClass , boolean isVAPs , boolean is5G) {
		synchronized (copyOfAPsList) {
			StatisticData singleAPData = new StatisticData();
			int	index = copyOfAPsList.indexOf(graphBasicClass);
			if(index >= 0) {
				singleAPData.addLine(graphDataList_AP.get(index)[isVAPs ? (is5G ? 2 : 1) : 0]);
			} else {
				System.err.println(AMITTools.getCurrentTimeString(false) + getClass() + " createSingleAPGraph Error: input GraphBasicClass not found.");
			}
			return singleAPData;
		}
	}
	
	
	public static StatisticDataManager getDafault() {
		if(defaultManager == null) {
			defaultManager = new StatisticDataManager();
		}
		return defaultManager;
	}
	
	/**
	 * Clears the shared instance, so the next getDafault builds and registers a new one.
	 */
	public static void Close() {
		if(defaultManager != null) {
			defaultManager.close();
			defaultManager = null;
		}
	}
	
	/**
	 * Does nothing when no shared instance exists, so it never creates one.
	 */
	public static void RemoveFromObserverList(StatisticDataObserver observer) {
		if(defaultManager != null) {
			defaultManager.removeFromDataObserver(observer);
		}
	}

	@Override
	public void graphData_APsUpdated() {
		// syncExec blocks the caller until updateAPsList has run on the SWT display thread.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				updateAPsList();
			}
		});
	}

	@Override
	public void graphData_ClientUpdated() {
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				updateClientList();
			}
		});
	}
}
