/*
 * A UPnP service that puts the AMIT protocol factory, router and control point in place of the
 * defaults, by overriding the factory methods UpnpServiceImpl uses to build them.
 */
package zalvoVel.ssdp;

import thirdParty.upnpLib.org.teleal.cling.UpnpServiceConfiguration;
import thirdParty.upnpLib.org.teleal.cling.UpnpServiceImpl;
import thirdParty.upnpLib.org.teleal.cling.controlpoint.ControlPoint;
import thirdParty.upnpLib.org.teleal.cling.protocol.ProtocolFactory;
import thirdParty.upnpLib.org.teleal.cling.registry.Registry;
import thirdParty.upnpLib.org.teleal.cling.registry.RegistryListener;
import thirdParty.upnpLib.org.teleal.cling.transport.Router;

public class AMITUpnpServiceImpl extends UpnpServiceImpl {

    public AMITUpnpServiceImpl() {
        super();
    }

    public AMITUpnpServiceImpl(RegistryListener... registryListeners) {
        super(registryListeners);
    }

    public AMITUpnpServiceImpl(UpnpServiceConfiguration configuration, RegistryListener... registryListeners) {
        super(configuration, registryListeners);
    }

    @Override
    protected ProtocolFactory createProtocolFactory() {
        // The factory gets this service so that the protocols it creates can reach the registry,
        // router and configuration.
        return new AMITProtocolFactoryImpl(this);
    }

    @Override
    protected Router createRouter(ProtocolFactory protocolFactory, Registry registry) {
        // The router's constructor takes only the configuration and the protocol factory, so the
        // service reference is set right after it is built.
        AMITRouterImpl routerImpl = new AMITRouterImpl(getConfiguration(), protocolFactory);
        routerImpl.setUpnpService(this);
        return routerImpl;
    }

    @Override
    protected ControlPoint createControlPoint(ProtocolFactory protocolFactory, Registry registry) {
        // The control point shares the same protocol factory and registry as the service.
        return new AMITControlPointImpl(getConfiguration(), protocolFactory, registry);
    }

}
