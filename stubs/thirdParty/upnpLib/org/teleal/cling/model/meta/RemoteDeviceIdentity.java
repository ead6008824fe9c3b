// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.model.meta;

import java.net.URL;

import zalvoVel.ssdp.AMITSNMP;

/**
 * Identity of a device found on the network: its UDN, where its description is, how many seconds
 * it stays valid without another answer, and the custom SSDP headers it sent (SNMP_STA, MAC,
 * MIB_LOCATION) with the flag telling that it answered an M-SEARCH.
 */
public class RemoteDeviceIdentity extends DeviceIdentity implements AMITSNMP {

	private final int maxAgeSeconds;
	private final URL descriptorURL;
	private String SNMP_STA;
	private String MIB_LOCATION;
	private boolean MSearch;
	private boolean MandatoryNotify;
	private String MAC;

	public RemoteDeviceIdentity(UDN udn, int maxAgeSeconds, URL descriptorURL) {
		super(udn);
		this.maxAgeSeconds = maxAgeSeconds;
		this.descriptorURL = descriptorURL;
	}

	public int getMaxAgeSeconds() {
		return maxAgeSeconds;
	}

	public URL getDescriptorURL() {
		return descriptorURL;
	}

	@Override
	public void setSNMP_STA(String snmpSta) {
		SNMP_STA = snmpSta;
	}

	@Override
	public String getSNMP_STA() {
		return SNMP_STA;
	}

	@Override
	public void setMIB_LOCATION(String mibLocation) {
		MIB_LOCATION = mibLocation;
	}

	@Override
	public String getMIB_LOCATION() {
		return MIB_LOCATION;
	}

	@Override
	public boolean isMSearch() {
		return MSearch;
	}

	@Override
	public void isMSearch(boolean mSearch) {
		MSearch = mSearch;
	}

	@Override
	public boolean isMandatoryNotify() {
		return MandatoryNotify;
	}

	@Override
	public void isMandatoryNotify(boolean mandatoryNotify) {
		MandatoryNotify = mandatoryNotify;
	}

	@Override
	public void setMAC(String mac) {
		MAC = mac;
	}

	@Override
	public String getMAC() {
		return MAC;
	}

	@Override
	public String toString() {
		return getUdn() + " " + descriptorURL + " max-age=" + maxAgeSeconds + " SNMP_STA=" + SNMP_STA + " MAC=" + MAC;
	}
}
