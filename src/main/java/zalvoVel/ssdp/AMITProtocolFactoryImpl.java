package zalvoVel.ssdp;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import thirdParty.upnpLib.org.teleal.cling.UpnpService;
import thirdParty.upnpLib.org.teleal.cling.model.message.IncomingDatagramMessage;
import thirdParty.upnpLib.org.teleal.cling.model.message.header.UpnpHeader;
import thirdParty.upnpLib.org.teleal.cling.model.meta.RemoteDevice;
import thirdParty.upnpLib.org.teleal.cling.model.meta.RemoteDeviceIdentity;
import thirdParty.upnpLib.org.teleal.cling.model.meta.UDN;
import thirdParty.upnpLib.org.teleal.cling.protocol.ProtocolFactory;
import thirdParty.upnpLib.org.teleal.cling.protocol.async.SendingSearch;

/**
 * Turns each search response into an AMITRetrieveRemoteDescriptors, or into a registry update
 * when the device is already registered; searches are AMITSendingSearch.
 */
public class AMITProtocolFactoryImpl implements ProtocolFactory {

	private static final Pattern MAX_AGE = Pattern.compile("max-age\\s*=\\s*(\\d{1,9})", Pattern.CASE_INSENSITIVE);
	/**
	 * Used when a response has no CACHE-CONTROL max-age.
	 */
	private static final int DEFAULT_MAX_AGE_SECONDS = 1800;
	private static final String ROOT_DEVICE = "upnp:rootdevice";

	private final UpnpService upnpService;

	/**
	 * The service is still being built when this is called, so it is only kept here.
	 */
	public AMITProtocolFactoryImpl(UpnpService upnpService) {
		this.upnpService = upnpService;
	}

	/**
	 * A search response ("HTTP/1.x 200" with LOCATION and USN) becomes an announced device whose
	 * identity holds the UDN (USN up to "::"), the descriptor URL (LOCATION), the max-age
	 * (CACHE-CONTROL), the SNMP_STA, MAC and MIB_LOCATION headers and the M-Search flag. A
	 * registered device is only updated; a new one is described by an AMITRetrieveRemoteDescriptors
	 * that is a root device when ST or USN names upnp:rootdevice and an AMIT device when the
	 * response has SNMP_STA. Anything else is ignored.
	 */
	@Override
	public Runnable createReceivingAsync(IncomingDatagramMessage message) {
		String location = message.getHeader("LOCATION");
		String usn = message.getHeader("USN");
		if (!message.getStartLine().matches("HTTP/1\\.[01] 200.*") || location == null || usn == null) {
			return null;
		}

		URL descriptorURL;
		try {
			descriptorURL = new URL(location);
		} catch (MalformedURLException e) {
			return null;
		}
		int separator = usn.indexOf("::");
		UDN udn = new UDN(separator < 0 ? usn : usn.substring(0, separator));

		RemoteDeviceIdentity identity = new RemoteDeviceIdentity(udn, getMaxAgeSeconds(message.getHeader("CACHE-CONTROL")), descriptorURL);
		identity.setSNMP_STA(message.getHeader("SNMP_STA"));
		identity.setMAC(message.getHeader("MAC"));
		identity.setMIB_LOCATION(message.getHeader("MIB_LOCATION"));
		identity.isMSearch(true);

		if (upnpService.getRegistry().update(identity)) {
			return null;
		}

		String st = message.getHeader("ST");
		boolean isRootDevice = (st != null && st.toLowerCase().contains(ROOT_DEVICE)) || usn.toLowerCase().contains(ROOT_DEVICE);
		boolean isAMITDevice = identity.getSNMP_STA() != null;
		return new AMITRetrieveRemoteDescriptors(upnpService, new RemoteDevice(identity), isRootDevice, isAMITDevice);
	}

	@Override
	public SendingSearch createSendingSearch(UpnpHeader<?> searchTarget, int mxSeconds) {
		return new AMITSendingSearch(upnpService, searchTarget, mxSeconds);
	}

	private int getMaxAgeSeconds(String cacheControl) {
		if (cacheControl != null) {
			Matcher matcher = MAX_AGE.matcher(cacheControl);
			if (matcher.find()) {
				return Integer.parseInt(matcher.group(1));
			}
		}
		return DEFAULT_MAX_AGE_SECONDS;
	}
}
