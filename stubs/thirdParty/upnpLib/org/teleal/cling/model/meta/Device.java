// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.model.meta;

/**
 * A UPnP device.
 */
public abstract class Device {

	public abstract DeviceIdentity getIdentity();
}
