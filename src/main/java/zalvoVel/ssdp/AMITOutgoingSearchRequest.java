package zalvoVel.ssdp;

import java.net.InetSocketAddress;

import thirdParty.upnpLib.org.teleal.cling.model.message.OutgoingDatagramMessage;
import thirdParty.upnpLib.org.teleal.cling.model.message.header.MXHeader;
import thirdParty.upnpLib.org.teleal.cling.model.message.header.UpnpHeader;

/**
 * M-SEARCH to the SSDP multicast group that also carries a new AMITEXTHeader as its EXT header,
 * so the AP learns the controller's IP, netmask, DHCP state and address range.
 */
public class AMITOutgoingSearchRequest extends OutgoingDatagramMessage {

	private static final String SSDP_ADDRESS = "239.255.255.250";
	private static final int SSDP_PORT = 1900;

	@SuppressWarnings("rawtypes")
	public AMITOutgoingSearchRequest(UpnpHeader searchTarget, int mxSeconds) {
		super("M-SEARCH * HTTP/1.1", new InetSocketAddress(SSDP_ADDRESS, SSDP_PORT));

		MXHeader mxHeader = new MXHeader();
		mxHeader.setValue(mxSeconds);

		addHeader("HOST", SSDP_ADDRESS + ":" + SSDP_PORT);
		addHeader("MAN", "\"ssdp:discover\"");
		addHeader("MX", mxHeader.getString());
		addHeader("ST", searchTarget.getString());
		addHeader("EXT", new AMITEXTHeader().getString());
	}
}
