// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.model.message;

import java.util.HashMap;
import java.util.Map;

/**
 * A received HTTP-over-UDP message: its start line and headers.
 */
public class IncomingDatagramMessage {

	private final String startLine;
	/**
	 * Keyed by the upper-case header name.
	 */
	private final Map<String, String> headers = new HashMap<String, String>();

	/**
	 * Splits the datagram's text into the start line and "NAME: value" headers; lines without a
	 * colon are skipped.
	 */
	public IncomingDatagramMessage(String text) {
		String[] lines = text.split("\r?\n");
		startLine = lines[0].trim();
		for (int i = 1; i < lines.length; i++) {
			int colon = lines[i].indexOf(':');
			if (colon > 0) {
				headers.put(lines[i].substring(0, colon).trim().toUpperCase(), lines[i].substring(colon + 1).trim());
			}
		}
	}

	public String getStartLine() {
		return startLine;
	}

	/**
	 * The value of the header with this name in any letter case, or null when it is missing.
	 */
	public String getHeader(String name) {
		return headers.get(name.toUpperCase());
	}
}
