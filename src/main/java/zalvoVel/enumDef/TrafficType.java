package zalvoVel.enumDef;

public enum TrafficType {
	Upload("1.3.6.1.2.1.2.2.1.16"),
	Download("1.3.6.1.2.1.2.2.1.10"),
	// CPU负载
	CPU("1.3.6.1.4.1.12823.3.3.9.5.6.2.11.0"),
	// Memory
	Memory("1.3.6.1.4.1.12823.3.3.9.5.6.2");

	private String oid = null;

	private TrafficType(String oid) {
		this.oid = oid;
	}

	public String getOID() {
		return oid;
	}

	/**
	 * This changes the OID on the shared constant for every caller.
	 */
	public void setOID(String oid) {
		this.oid = oid;
	}

	public static TrafficType getTrafficType(String oid) {
		// Strip the last sub-identifier (e.g. interface index) before matching
		String baseOid = oid.substring(0, oid.lastIndexOf("."));
		for (TrafficType type : TrafficType.values()) {
			// The type's OID is a column or subtree that holds baseOid, or a scalar that is the
			// whole oid. For example, "1.3.6.1.2.1.2.2.1.16.3" becomes "1.3.6.1.2.1.2.2.1.16" and
			// gives Upload.
			if ((baseOid + ".").startsWith(type.getOID() + ".") || oid.equals(type.getOID()))
				return type;
		}
		return null;
	}

}
