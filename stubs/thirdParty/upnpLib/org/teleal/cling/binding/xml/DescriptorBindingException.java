// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.binding.xml;

/**
 * A device description that cannot be read.
 */
public class DescriptorBindingException extends Exception {

	private static final long serialVersionUID = 1L;

	public DescriptorBindingException(String message) {
		super(message);
	}
}
