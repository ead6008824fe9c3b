// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.registry;

/**
 * A device that cannot be registered.
 */
public class RegistrationException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
