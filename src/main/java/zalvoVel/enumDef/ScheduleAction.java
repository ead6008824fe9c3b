/*
 * Maps each scheduled action to the OID that triggers it.
 */
package zalvoVel.enumDef;

public enum ScheduleAction {
	Reboot("1.3.6.1.4.1.12823.1.3.9.21.1.0");

	private String oid;
	
	private ScheduleAction(String oid){
		this.oid = oid;
	}
	
	public String getOID(){
		return oid;
	}
	
	/**
	 * Returns the same string as Reboot's getOID; a new constant left out of this switch would get
	 * null.
	 */
	public static final String getOID(ScheduleAction scheduleAction){
		switch(scheduleAction){
		case Reboot:
			return "1.3.6.1.4.1.12823.1.3.9.21.1.0";
		default:
			return null;
		}
	}
}
