// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.model.message.header;

/**
 * A header's value, and its text form on the wire.
 */
public abstract class UpnpHeader<T> {

	private T value;

	public void setValue(T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}

	/**
	 * Sets the value from its text form.
	 */
	public abstract void setString(String s) throws InvalidHeaderException;

	/**
	 * The value's text form.
	 */
	public abstract String getString();
}
