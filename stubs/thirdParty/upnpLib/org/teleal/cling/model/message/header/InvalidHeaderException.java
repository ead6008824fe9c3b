// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.model.message.header;

/**
 * A header value that cannot be read.
 */
public class InvalidHeaderException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InvalidHeaderException(String message) {
		super(message);
	}
}
