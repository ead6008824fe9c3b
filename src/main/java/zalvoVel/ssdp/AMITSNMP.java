package zalvoVel.ssdp;

/**
 * Extra identity fields carried over when a remote device is described.
 */
public interface AMITSNMP {
	void 	setSNMP_STA(String m);
	String 	getSNMP_STA();
	
	void 	setMIB_LOCATION(String m);
	String 	getMIB_LOCATION();
	
	boolean isMSearch();
	void 	isMSearch(boolean m);
	
	boolean isMandatoryNotify();
	void 	isMandatoryNotify(boolean m);
	
	void 	setMAC(String m);
	String 	getMAC();

}
