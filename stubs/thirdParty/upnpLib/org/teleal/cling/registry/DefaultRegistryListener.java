// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.registry;

import thirdParty.upnpLib.org.teleal.cling.model.meta.RemoteDevice;

/**
 * A listener that ignores every event; subclasses override the ones they need.
 */
public class DefaultRegistryListener implements RegistryListener {

	@Override
	public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
	}

	@Override
	public void remoteDeviceUpdated(Registry registry, RemoteDevice device) {
	}

	@Override
	public void remoteDeviceExpired(Registry registry, RemoteDevice device) {
	}

	@Override
	public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
	}
}
