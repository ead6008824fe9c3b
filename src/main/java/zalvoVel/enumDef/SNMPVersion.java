/*
 * Names the SNMP versions that can be picked and gives each the number SNMP4J uses for it.
 */
package zalvoVel.enumDef;

public enum SNMPVersion {
	/**
	 * These are the message version codes, so v3 is 3, not 2.
	 */
	v1(0),v2c(1),v3(3);
	
	private int version = 0;
	private SNMPVersion(int version){
		this.version = version;
	}
	
	public int getValue(){
		return version;
	}
	
	/**
	 * ver must be exactly "v1", "v2c" or "v3"; other text throws IllegalArgumentException instead
	 * of returning -1.
	 */
	public static int getVersion(String ver) {
		SNMPVersion version = SNMPVersion.valueOf(SNMPVersion.class,ver);
		int verValue = -1;
		switch(version) {
			case v1:verValue = SNMPVersion.v1.getValue();break;
			case v2c:verValue = SNMPVersion.v2c.getValue();break;
			case v3:verValue = SNMPVersion.v3.getValue();break;
			default:break;
		}
		return verValue;
	}
	public static String[] toStringValues() {
		String[] values = new String[SNMPVersion.values().length];
		for(int i = 0;i < values.length;i++) {
			values[i] = SNMPVersion.values()[i].toString();
		}
		return values;
	}
}
