// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.model.message;

/**
 * Holds the HTTP methods a request can use.
 */
public class UpnpRequest {

	public enum Method {
		GET
	}
}
