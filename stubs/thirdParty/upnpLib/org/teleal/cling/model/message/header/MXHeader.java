// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.model.message.header;

/**
 * MX: the most seconds a device may wait before it answers a search.
 */
public class MXHeader extends UpnpHeader<Integer> {

	public static final Integer DEFAULT_VALUE = 3;

	@Override
	public void setString(String s) throws InvalidHeaderException {
		try {
			setValue(Integer.parseInt(s.trim()));
		} catch (NumberFormatException e) {
			throw new InvalidHeaderException("Invalid MX header value: " + s);
		}
	}

	@Override
	public String getString() {
		return String.valueOf(getValue());
	}
}
