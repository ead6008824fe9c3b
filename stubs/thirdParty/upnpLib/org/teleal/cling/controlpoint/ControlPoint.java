// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.controlpoint;

/**
 * Starts searches for devices.
 */
public interface ControlPoint {

	/**
	 * Sends a search for all devices in the background; devices that answer within mxSeconds end
	 * up in the registry.
	 */
	void search(int mxSeconds);
}
