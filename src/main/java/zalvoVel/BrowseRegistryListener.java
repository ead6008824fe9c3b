package zalvoVel;

import thirdParty.upnpLib.org.teleal.cling.model.meta.Device;
import thirdParty.upnpLib.org.teleal.cling.model.meta.RemoteDevice;
import thirdParty.upnpLib.org.teleal.cling.registry.DefaultRegistryListener;
import thirdParty.upnpLib.org.teleal.cling.registry.Registry;

/**
 * Turns the registry's events into four device callbacks. They run on the registry's thread, one
 * at a time.
 */
public abstract class BrowseRegistryListener extends DefaultRegistryListener {

	@Override
	public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
		deviceAdded(device);
	}

	@Override
	public void remoteDeviceUpdated(Registry registry, RemoteDevice device) {
		deviceOnline(device);
	}

	@Override
	public void remoteDeviceExpired(Registry registry, RemoteDevice device) {
		deviceOffline(device);
	}

	@Override
	public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
		deviceRemoved(device);
	}

	/**
	 * A new device was found and described.
	 */
	public abstract void deviceAdded(Device device);

	/**
	 * A device was taken out of the registry without expiring.
	 */
	public abstract void deviceRemoved(Device device);

	/**
	 * A known device answered again.
	 */
	public abstract void deviceOnline(Device device);

	/**
	 * A known device stopped answering for longer than its max-age and was removed.
	 */
	public abstract void deviceOffline(Device device);
}
