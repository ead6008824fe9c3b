// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.model.meta;

/**
 * A device's unique name, as written ("uuid:..."); two are equal when their text is.
 */
public class UDN {

	private final String identifierString;

	public UDN(String identifierString) {
		this.identifierString = identifierString;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UDN && identifierString.equals(((UDN) o).identifierString);
	}

	@Override
	public int hashCode() {
		return identifierString.hashCode();
	}

	@Override
	public String toString() {
		return identifierString;
	}
}
