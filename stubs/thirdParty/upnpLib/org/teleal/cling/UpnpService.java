// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling;

import thirdParty.upnpLib.org.teleal.cling.controlpoint.ControlPoint;
import thirdParty.upnpLib.org.teleal.cling.registry.Registry;
import thirdParty.upnpLib.org.teleal.cling.transport.Router;

/**
 * A running UPnP stack: its configuration, control point, registry and router.
 */
public interface UpnpService {

	UpnpServiceConfiguration getConfiguration();

	ControlPoint getControlPoint();

	Registry getRegistry();

	Router getRouter();

	/**
	 * Stops the router and the registry. The registry can still be read and cleared afterwards,
	 * but tells its listeners nothing more.
	 */
	void shutdown();
}
