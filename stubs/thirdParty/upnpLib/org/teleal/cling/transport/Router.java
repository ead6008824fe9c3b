// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.transport;

import thirdParty.upnpLib.org.teleal.cling.model.message.OutgoingDatagramMessage;
import thirdParty.upnpLib.org.teleal.cling.model.message.StreamRequestMessage;
import thirdParty.upnpLib.org.teleal.cling.model.message.StreamResponseMessage;

/**
 * Moves messages between the stack and the network.
 */
public interface Router {

	/**
	 * Sends a datagram; answers to it go to the protocol factory.
	 */
	void send(OutgoingDatagramMessage msg);

	/**
	 * Sends an HTTP request and waits for the answer.
	 *
	 * @return the response, or null when no answer came
	 */
	StreamResponseMessage send(StreamRequestMessage msg);

	/**
	 * Closes the sockets and stops running protocols; later sends do nothing.
	 */
	void shutdown();
}
