/*
 * Getters and setters for SNMP status, MIB location, MAC, and the M-Search and mandatory-notify
 * flags.
 */
package zalvoVel.ssdp;

public interface AMITSNMP {
	void 	setSNMP_STA(String snmpSta);
	String 	getSNMP_STA();
	
	void 	setMIB_LOCATION(String mibLocation);
	String 	getMIB_LOCATION();
	
	boolean isMSearch();
	void 	isMSearch(boolean mSearch);
	
	boolean isMandatoryNotify();
	void 	isMandatoryNotify(boolean mandatoryNotify);
	
	void 	setMAC(String mac);
	String 	getMAC();

}
