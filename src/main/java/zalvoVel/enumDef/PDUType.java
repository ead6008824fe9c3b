package zalvoVel.enumDef;

public enum PDUType {
	
	// Values are the PDU tag bytes (0xa0..0xa8) as signed bytes
	GET(-96),
	SET(-93),
	GETNEXT(-95),
	GETBULK(-91),
	INFORM(-90),
	//设备回复的消息
	RESPONSE(-94),
	TRAP(-89),
	V1TRAP(-92),
	REPORT(-88);

	private PDUType(int v){
		value = v;
	}

	public int getValue() {
		return value;
	}

	/**
	 * The inverse of getValue. For example, -94 (0xa2 unsigned) gives RESPONSE, and any other
	 * value gives null.
	 */
	public static PDUType valueOf(int i) {
		switch (i) {
		case -96:
			return PDUType.GET;
		case -95:
			return PDUType.GETNEXT;
		case -94:
			return PDUType.RESPONSE;
		case -93:
			return PDUType.SET;
		case -92:
			return PDUType.V1TRAP;
		case -91:
			return PDUType.GETBULK;
		case -90:
			return PDUType.INFORM;
		case -89:
			return PDUType.TRAP;
		case -88:
			return PDUType.REPORT;
		default:
			return null;
		}
	}
	
	private int value;
	
}
