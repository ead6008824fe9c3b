// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.model.message.header;

/**
 * ST: ssdp:all, the search target that every device answers.
 */
public class STAllHeader extends UpnpHeader<String> {

	private static final String ALL = "ssdp:all";

	public STAllHeader() {
		setValue(ALL);
	}

	@Override
	public void setString(String s) throws InvalidHeaderException {
		if (!ALL.equals(s)) {
			throw new InvalidHeaderException("Invalid ST header value, not " + ALL + ": " + s);
		}
	}

	@Override
	public String getString() {
		return getValue();
	}
}
