// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.model.meta;

/**
 * What identifies a device: its UDN.
 */
public class DeviceIdentity {

	private final UDN udn;

	public DeviceIdentity(UDN udn) {
		this.udn = udn;
	}

	public UDN getUdn() {
		return udn;
	}
}
