package zalvoVel.ssdp;

import thirdParty.upnpLib.org.teleal.cling.UpnpServiceConfiguration;
import thirdParty.upnpLib.org.teleal.cling.controlpoint.ControlPoint;
import thirdParty.upnpLib.org.teleal.cling.model.message.header.STAllHeader;
import thirdParty.upnpLib.org.teleal.cling.protocol.ProtocolFactory;
import thirdParty.upnpLib.org.teleal.cling.registry.Registry;

/**
 * Control point whose searches are the protocol factory's AMITSendingSearch for all targets.
 */
public class AMITControlPointImpl implements ControlPoint {

	private final ProtocolFactory protocolFactory;

	public AMITControlPointImpl(UpnpServiceConfiguration configuration, ProtocolFactory protocolFactory, Registry registry) {
		this.protocolFactory = protocolFactory;
	}

	/**
	 * Runs the search on a thread of its own, so the caller does not wait for the send.
	 */
	@Override
	public void search(int mxSeconds) {
		Thread thread = new Thread(protocolFactory.createSendingSearch(new STAllHeader(), mxSeconds), "UPnP search");
		thread.setDaemon(true);
		thread.start();
	}
}
