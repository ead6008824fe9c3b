package controlCenter.observer;

import zalvoVel.BasicClass;

import java.util.ArrayList;

/**
 * Holds the SNMPObservers and tells them when the device list or a device changes.
 */
public class SNMPObserverManager {

	private static SNMPObserverManager		defaultManager	= null;

	private final ArrayList<SNMPObserver>	observerList	= new ArrayList<SNMPObserver>();

	public synchronized void addToObserverList(SNMPObserver observer) {
		if (observerList.indexOf(observer) == -1) {
			observerList.add(observer);
		}
	}

	public synchronized void removeFromObserverList(SNMPObserver observer) {
		observerList.remove(observer);
	}

	public void informDeviceListUpdated() {
		final ArrayList<SNMPObserver> observers = copyOfObserverList();
		for (int i = 0; i < observers.size(); i++) {
			observers.get(i).deviceListDidUpdated();
		}
	}

	public void informDeviceValueChanged(BasicClass target) {
		final ArrayList<SNMPObserver> observers = copyOfObserverList();
		for (int i = 0; i < observers.size(); i++) {
			observers.get(i).deviceValueChanged(target);
		}
	}

	private synchronized ArrayList<SNMPObserver> copyOfObserverList() {
		// Observers are told from a copy, so one may unregister while being told.
		return new ArrayList<SNMPObserver>(observerList);
	}

	public static synchronized SNMPObserverManager getDefault() {
		if (defaultManager == null) {
			defaultManager = new SNMPObserverManager();
		}

		return defaultManager;
	}
}
