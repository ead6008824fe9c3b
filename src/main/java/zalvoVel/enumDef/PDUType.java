/*
 * Wraps the SNMP4J PDU type constants so that a numeric type taken from a received PDU can be
 * turned back into a named value.
 */
package zalvoVel.enumDef;

import org.snmp4j.PDU;

public enum PDUType {
	
	// Values are the PDU tag bytes (0xa0..0xa8) as signed bytes
	GET(PDU.GET),
	SET(PDU.SET),
	GETNEXT(PDU.GETNEXT),
	GETBULK(PDU.GETBULK),
	INFORM(PDU.INFORM),
	//设备回复的消息
	RESPONSE(PDU.RESPONSE),
	TRAP(PDU.TRAP),
	V1TRAP(PDU.V1TRAP),
	REPORT(PDU.REPORT);

	private PDUType(int v){
		value = v;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Overloads the generated valueOf(String) to map a raw PDU type number to its constant; any
	 * number other than these nine returns null instead of throwing.
	 */
	public static PDUType valueOf(int i) {
		switch (i) {
		case PDU.GET:
			return PDUType.GET;
		case PDU.GETNEXT:
			return PDUType.GETNEXT;
		case PDU.RESPONSE:
			return PDUType.RESPONSE;
		case PDU.SET:
			return PDUType.SET;
		case PDU.V1TRAP:
			return PDUType.V1TRAP;
		case PDU.GETBULK:
			return PDUType.GETBULK;
		case PDU.INFORM:
			return PDUType.INFORM;
		case PDU.TRAP:
			return PDUType.TRAP;
		case PDU.REPORT:
			return PDUType.REPORT;
		default:
			return null;
		}
	}
	
	private int value;
	
}
