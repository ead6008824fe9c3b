// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.protocol;

import thirdParty.upnpLib.org.teleal.cling.model.message.IncomingDatagramMessage;
import thirdParty.upnpLib.org.teleal.cling.model.message.header.UpnpHeader;
import thirdParty.upnpLib.org.teleal.cling.protocol.async.SendingSearch;

/**
 * Creates the protocols that handle received messages and send searches.
 */
public interface ProtocolFactory {

	/**
	 * The protocol the router runs for a received datagram, or null when nothing is to be done.
	 */
	Runnable createReceivingAsync(IncomingDatagramMessage message);

	SendingSearch createSendingSearch(UpnpHeader<?> searchTarget, int mxSeconds);
}
