// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.registry;

import java.util.Collection;

import thirdParty.upnpLib.org.teleal.cling.model.meta.Device;
import thirdParty.upnpLib.org.teleal.cling.model.meta.RemoteDevice;
import thirdParty.upnpLib.org.teleal.cling.model.meta.RemoteDeviceIdentity;
import thirdParty.upnpLib.org.teleal.cling.model.meta.UDN;

/**
 * The devices found so far, each kept until its max-age passes with no answer, and the listeners
 * told of them.
 */
public interface Registry {

	void addListener(RegistryListener listener);

	void removeListener(RegistryListener listener);

	/**
	 * Called before a described device is registered.
	 *
	 * @return whether a failure of this discovery should be reported
	 */
	boolean notifyDiscoveryStart(RemoteDevice device);

	/**
	 * Reports a discovery that failed after notifyDiscoveryStart.
	 */
	void notifyDiscoveryFailure(RemoteDevice device, Exception ex);

	/**
	 * Registers a described device, or replaces the registered one with the same UDN.
	 */
	void addDevice(RemoteDevice device) throws RegistrationException;

	/**
	 * A device with this identity answered: when its UDN is registered, its custom SSDP fields are
	 * taken from the identity and its max-age starts over.
	 *
	 * @return whether the device was registered
	 */
	boolean update(RemoteDeviceIdentity identity);

	void removeAllLocalDevices();

	void removeAllRemoteDevices();

	/**
	 * @param rootOnly ignored: only root devices are registered here
	 * @return the registered device with this UDN, or null
	 */
	RemoteDevice getRemoteDevice(UDN udn, boolean rootOnly);

	Collection<Device> getDevices();

	/**
	 * Stops expiring devices and telling listeners.
	 */
	void shutdown();
}
