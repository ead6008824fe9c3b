// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.model.message;

/**
 * The status line of an HTTP response.
 */
public class UpnpResponse {

	private final int statusCode;
	private final String statusMessage;

	public UpnpResponse(int statusCode, String statusMessage) {
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
	}

	/**
	 * True for any status other than 1xx and 2xx.
	 */
	public boolean isFailed() {
		return statusCode >= 300;
	}

	@Override
	public String toString() {
		return statusCode + " " + statusMessage;
	}
}
