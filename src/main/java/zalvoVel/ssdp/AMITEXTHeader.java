package zalvoVel.ssdp;

import zalvoVel.DebugLog;

import thirdParty.upnpLib.org.teleal.cling.model.message.header.InvalidHeaderException;
import thirdParty.upnpLib.org.teleal.cling.model.message.header.UpnpHeader;

/**
 * UPnP header whose value reports the static IP, netmask, DHCP state and usable address range,
 * taken when the header is built.
 */
public class AMITEXTHeader extends UpnpHeader<String>{

	private String DEFAULT_VALUE = "";
	
	private final String AC_IP = "AC_IP";
	/**
	 * Read only in the constructor, so changes reach only headers built afterwards.
	 */
	public static String IP = "192.168.100.254";
	
	private final String AC_NM = "AC_NM";
	public static String NM = "255.255.255.0";
	
	private final String AC_DHCP = "AC_DHCP";
	public static boolean DHCP = true;
	
	private final String AC_AVAIL_IP = "AC_AVAIL_IP";
	
	/**
	 * IP and NM must each be four dotted decimal octets, or the split and parse below throw.
	 */
	public AMITEXTHeader() 
	{
		//AC_AVAIL_IP START
		String [] ips = IP.split("\\.");
		String [] nms = NM.split("\\.");

		StringBuilder AC_AVAIL_IP_start = new StringBuilder();
		StringBuilder AC_AVAIL_IP_end = new StringBuilder();

		int octet;
		for(int i=0; i<4; i++){
			if(nms[i].equals("255") ){
				AC_AVAIL_IP_start.append(ips[i]);
				AC_AVAIL_IP_end.append(ips[i]);
			}else if (nms[i].equals("0") ){

				AC_AVAIL_IP_start.append("1");
				AC_AVAIL_IP_end.append("254");
			}else{
				// Partial mask example: octet 100 with mask 192 gives network 64, so the range
				// starts at 65 when this is the last octet; before the last octet it starts at 64,
				// and the "1" of the octets after it skips the network address.
				octet = Integer.parseInt(ips[i]) & Integer.parseInt(nms[i]);
				AC_AVAIL_IP_start.append(Integer.toString(i == 3 ? octet + 1 : octet));

				// broadcast octet of the subnet
				octet = (Integer.parseInt(ips[i]) | ~Integer.parseInt(nms[i])) & 0xFF;
				// Same example: (100 | ~192) & 0xFF = 127, so the range ends at 126, or at 127
				// before the last octet.
				AC_AVAIL_IP_end.append(Integer.toString(i == 3 ? octet - 1 : octet));
			}
			AC_AVAIL_IP_start.append(".");
			AC_AVAIL_IP_end.append(".");
		}
		// Drops the trailing dot left by the loop.
		AC_AVAIL_IP_start.delete(AC_AVAIL_IP_start.length() - 1, AC_AVAIL_IP_start.length());
		AC_AVAIL_IP_end.delete(AC_AVAIL_IP_end.length() - 1, AC_AVAIL_IP_end.length());
		//AC_AVAIL_IP END
				
		DEFAULT_VALUE = String.format("%1$s: %5$s" + 
									  ", %2$s: %6$s" +
									  ", %3$s: %7$s" +
									  ", %4$s: %8$s - %9$s",
									  AC_IP, AC_NM, AC_DHCP, AC_AVAIL_IP,
									  IP, NM, DHCP==true?"ON":"OFF",
											  AC_AVAIL_IP_start.toString(), AC_AVAIL_IP_end.toString() );
		

		System.out.println(DebugLog.getCurrentTimeString(false)+"M-Search : "+DEFAULT_VALUE);
		this.setValue(DEFAULT_VALUE);
	}
	
    @Override
    public void setString(String val) throws InvalidHeaderException {
        // Only null or empty input is accepted, and it leaves the built value unchanged.
        if (val != null && val.length() > 0) {
            throw new InvalidHeaderException("Invalid EXT header, it has no value: " + val);
        }
    }

    @Override
    public String getString() {
        return getValue();
    }
    
}
