// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.model;

/**
 * One thing wrong with a described device.
 */
public class ValidationError {

	private final String message;

	public ValidationError(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return message;
	}
}
