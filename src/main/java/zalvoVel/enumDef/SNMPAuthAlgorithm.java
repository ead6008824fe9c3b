/*
 * Names the SNMPv3 authentication protocols and turns a chosen name into the SNMP4J protocol OID.
 */
package zalvoVel.enumDef;

import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.smi.OID;

public enum SNMPAuthAlgorithm {
	MD5,SHA;
	
	/**
	 * auth must match a constant name exactly, so "SHA" gives AuthSHA.ID; other text throws
	 * IllegalArgumentException, and null throws NullPointerException.
	 */
	public static OID transOid(String auth) {
		SNMPAuthAlgorithm authAlgorithm = SNMPAuthAlgorithm.valueOf(SNMPAuthAlgorithm.class,auth);
		OID oid = null;
		switch(authAlgorithm) {
			case MD5:oid = AuthMD5.ID;break;
			case SHA:oid = AuthSHA.ID;break;
			default:break;
		}
		return oid;
	}
	
	public static String[] toStringValues() {
		String[] values = new String[SNMPAuthAlgorithm.values().length];
		for(int i = 0;i < values.length;i++) {
			values[i] = SNMPAuthAlgorithm.values()[i].toString();
		}
		return values;
	}
}
