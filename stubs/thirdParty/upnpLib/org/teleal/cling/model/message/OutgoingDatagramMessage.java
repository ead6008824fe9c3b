// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.model.message;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP-over-UDP message: a start line and headers, in the order they were added, sent to one
 * address.
 */
public class OutgoingDatagramMessage {

	private final String startLine;
	private final InetSocketAddress destination;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	public OutgoingDatagramMessage(String startLine, InetSocketAddress destination) {
		this.startLine = startLine;
		this.destination = destination;
	}

	protected void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public InetSocketAddress getDestination() {
		return destination;
	}

	/**
	 * The datagram's content: start line, "NAME: value" lines and an empty line, each ended by
	 * CRLF.
	 */
	public byte[] getBytes() {
		StringBuilder text = new StringBuilder(startLine).append("\r\n");
		for (Map.Entry<String, String> header : headers.entrySet()) {
			text.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
		}
		text.append("\r\n");
		return text.toString().getBytes(StandardCharsets.UTF_8);
	}
}
