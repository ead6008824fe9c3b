// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.protocol;

import thirdParty.upnpLib.org.teleal.cling.UpnpService;
import thirdParty.upnpLib.org.teleal.cling.model.meta.RemoteDevice;

/**
 * Fetches an announced device's description and registers the described device; the subclass
 * does the fetching (describe()) and the reading (describe(String)).
 */
public abstract class RetrieveRemoteDescriptors implements Runnable {

	private final UpnpService upnpService;

	/**
	 * @param rd the announced device, kept by the subclass
	 */
	public RetrieveRemoteDescriptors(UpnpService upnpService, RemoteDevice rd) {
		this.upnpService = upnpService;
	}

	public UpnpService getUpnpService() {
		return upnpService;
	}

	/**
	 * Fetches the description and hands its text to describe(String).
	 */
	protected abstract void describe();

	/**
	 * Reads the description text and registers the device.
	 */
	protected abstract void describe(String descriptorXML);

	/**
	 * Devices here have no service descriptions to fetch, so the device is returned as it is.
	 */
	protected RemoteDevice describeServices(RemoteDevice currentDevice) {
		return currentDevice;
	}
}
