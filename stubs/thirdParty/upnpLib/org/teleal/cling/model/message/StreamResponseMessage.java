// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.model.message;

/**
 * An HTTP response: its status, content type and body text.
 */
public class StreamResponseMessage {

	private final UpnpResponse operation;
	private final String contentType;
	private final String body;

	public StreamResponseMessage(UpnpResponse operation, String contentType, String body) {
		this.operation = operation;
		this.contentType = contentType;
		this.body = body;
	}

	public UpnpResponse getOperation() {
		return operation;
	}

	/**
	 * True when the content type is text/xml, the type of UPnP descriptions.
	 */
	public boolean isContentTypeTextUDA() {
		return contentType != null && contentType.toLowerCase().startsWith("text/xml");
	}

	public String getBodyString() {
		return body;
	}
}
