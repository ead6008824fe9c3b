/*
 * Holds the OID strings for device settings and actions sent over SNMP.
 */
package zalvoVel.enumDef;

public enum SNMPOID {
	SSID("1.3.6.1.4.1.12823.1.3.9.4.2.0"),
	SysReboot(".1.3.6.1.4.1.12823.3.3.9.5.3.4.3.0"),
	SysResetToDefault(".1.3.6.1.4.1.12823.3.3.9.5.3.4.2.0"),
	//Interface element
	Interface("1.3.6.1.2.1.2");
	
	private String oid;
	
	SNMPOID(String oid){
		this.oid = oid;
	}
	
	public String getOID(){
		return oid;
	}
	
	/**
	 * Only the reboot and reset entries have a value to set, with true giving "1" and false "0";
	 * other entries return null.
	 */
	public String getValue(boolean enable){
		switch(this){
		case SysReboot:
			return enable ? "1" : "0";
		case SysResetToDefault:
			return enable ? "1" : "0";
		default:
			return null;
		}
	}
}
