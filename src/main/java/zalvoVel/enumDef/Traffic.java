/*
 * Pairs each traffic counter's title with its OID, so a polled reading can be found by its exact
 * OID and stored on that constant.
 */
package zalvoVel.enumDef;

public enum Traffic {
	TotalTraffic("AP Traffic(unit:bytes, 2.4G+5G)","1.3.6.1.4.1.12823.3.3.9.5.7.10.0"),
	Traffic24("AP 2.4G Traffic(unit: bytes,SSID 8)","1.3.6.1.4.1.12823.3.3.9.5.7.11.0"),
	Traffic50("AP 5G Traffic(unit: bytes,SSID 8)", "1.3.6.1.4.1.12823.3.3.9.5.7.12.0");

	private String title;
	private String oid;
	private String value;
	private Traffic(String title, String oid){
		this.title = title;
		this.oid = oid;
	}

	public String getTitle(){
		return title;
	}

	public String getOID(){
		return oid;
	}

	public String getValue(){
		return value;
	}
	
	/**
	 * Stores the value on the single shared constant, so every caller reads whatever was set last;
	 * it returns this for chaining.
	 */
	public Traffic setValue(String value){
		this.value = value;
		return this;
	}
	
	public static final Traffic getTraffic(String oid){
		for(Traffic traffic:values()){
			if(traffic.getOID().equals(oid))
				return traffic;
		}
		return null;
	}
}
