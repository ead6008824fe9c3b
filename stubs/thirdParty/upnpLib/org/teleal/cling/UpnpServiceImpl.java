// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling;

import thirdParty.upnpLib.org.teleal.cling.controlpoint.ControlPoint;
import thirdParty.upnpLib.org.teleal.cling.protocol.ProtocolFactory;
import thirdParty.upnpLib.org.teleal.cling.registry.Registry;
import thirdParty.upnpLib.org.teleal.cling.registry.RegistryImpl;
import thirdParty.upnpLib.org.teleal.cling.registry.RegistryListener;
import thirdParty.upnpLib.org.teleal.cling.transport.Router;

/**
 * Builds the stack in the constructor: protocol factory, registry (with the given listeners),
 * router and control point. The subclass supplies the protocol factory, router and control point.
 * Nothing is sent before the control point's first search.
 */
public abstract class UpnpServiceImpl implements UpnpService {

	private final UpnpServiceConfiguration configuration;
	private final ProtocolFactory protocolFactory;
	private final Registry registry;
	private final Router router;
	private final ControlPoint controlPoint;

	public UpnpServiceImpl() {
		this(new RegistryListener[0]);
	}

	public UpnpServiceImpl(RegistryListener... registryListeners) {
		this(new DefaultUpnpServiceConfiguration(), registryListeners);
	}

	public UpnpServiceImpl(UpnpServiceConfiguration configuration, RegistryListener... registryListeners) {
		this.configuration = configuration;
		protocolFactory = createProtocolFactory();
		registry = new RegistryImpl();
		for (RegistryListener registryListener : registryListeners) {
			registry.addListener(registryListener);
		}
		router = createRouter(protocolFactory, registry);
		controlPoint = createControlPoint(protocolFactory, registry);
	}

	protected abstract ProtocolFactory createProtocolFactory();

	protected abstract Router createRouter(ProtocolFactory protocolFactory, Registry registry);

	protected abstract ControlPoint createControlPoint(ProtocolFactory protocolFactory, Registry registry);

	@Override
	public UpnpServiceConfiguration getConfiguration() {
		return configuration;
	}

	@Override
	public ControlPoint getControlPoint() {
		return controlPoint;
	}

	@Override
	public Registry getRegistry() {
		return registry;
	}

	@Override
	public Router getRouter() {
		return router;
	}

	@Override
	public void shutdown() {
		router.shutdown();
		registry.shutdown();
	}
}
