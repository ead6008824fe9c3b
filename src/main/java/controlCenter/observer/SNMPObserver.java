package controlCenter.observer;

import zalvoVel.BasicClass;

/**
 * Told by SNMPObserverManager when the stored device list or a device changes.
 */
public interface SNMPObserver {

	public void deviceListDidUpdated();

	public void deviceStatusChanged(BasicClass target, boolean isAlive);

	public void deviceValueChanged(BasicClass target);
}
