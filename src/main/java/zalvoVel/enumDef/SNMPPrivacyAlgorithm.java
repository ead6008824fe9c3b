/*
 * Names the SNMPv3 privacy protocols and turns a chosen name into the SNMP4J protocol OID;
 * toStringValues returns the names in declaration order.
 */
package zalvoVel.enumDef;

import org.snmp4j.security.Priv3DES;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivAES192;
import org.snmp4j.security.PrivAES256;
import org.snmp4j.security.PrivDES;
import org.snmp4j.smi.OID;

public enum SNMPPrivacyAlgorithm {
	/**
	 * _3DES starts with an underscore because a Java identifier cannot start with a digit, so
	 * callers must pass "_3DES"; AES maps to the 128-bit variant.
	 */
	DES,_3DES,AES,AES192,AES256;
	
	public static OID transOid(String priv) {
		SNMPPrivacyAlgorithm privAlgorithm = SNMPPrivacyAlgorithm.valueOf(SNMPPrivacyAlgorithm.class,priv);
		OID oid = null;
		switch(privAlgorithm) {
			case DES:oid = PrivDES.ID;break;
			case _3DES:oid = Priv3DES.ID;break;
			case AES:oid = PrivAES128.ID;break;
			case AES192:oid = PrivAES192.ID;break;
			case AES256:oid = PrivAES256.ID;break;
			default:break;
		}
		return oid;
	}
	
	public static String[] toStringValues() {
		String[] values = new String[SNMPPrivacyAlgorithm.values().length];
		for(int i = 0;i < values.length;i++) {
			values[i] = SNMPPrivacyAlgorithm.values()[i].toString();
		}
		return values;
	}
}
