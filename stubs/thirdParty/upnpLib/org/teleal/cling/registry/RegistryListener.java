// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.registry;

import thirdParty.upnpLib.org.teleal.cling.model.meta.RemoteDevice;

/**
 * Told of the registry's remote devices, one event at a time on the registry's own thread.
 */
public interface RegistryListener {

	/**
	 * A described device was registered.
	 */
	void remoteDeviceAdded(Registry registry, RemoteDevice device);

	/**
	 * A registered device answered again; its max-age starts over.
	 */
	void remoteDeviceUpdated(Registry registry, RemoteDevice device);

	/**
	 * A registered device's max-age passed with no answer; it has been removed.
	 */
	void remoteDeviceExpired(Registry registry, RemoteDevice device);

	/**
	 * A registered device was removed by removeAllRemoteDevices().
	 */
	void remoteDeviceRemoved(Registry registry, RemoteDevice device);
}
