package zalvoVel.enumDef;

public class Sys {
	/**
	 * AP的系統資訊
	 */
	public enum SysACInfo {
		SysModelName(".1.3.6.1.4.1.12823.3.3.9.5.1.1.0"),
		/**
		 * Time since the AP started (TimeTicks).
		 */
		SysUpTime(".1.3.6.1.4.1.12823.3.3.9.5.1.3.0"),
		/**
		 * Channel the AP works on now (INTEGER).
		 */
		SysChannel(".1.3.6.1.4.1.12823.3.3.9.5.1.4.0"),
		/**
		 * CPU load as text, e.g. "12%" (the OID of TrafficType.CPU).
		 */
		SysCPU(".1.3.6.1.4.1.12823.3.3.9.5.6.2.11.0"),
		/**
		 * Memory in use, percent (INTEGER).
		 */
		SysMemory(".1.3.6.1.4.1.12823.3.3.9.5.6.2.12.0"),
		/**
		 * Client table columns: append "." and the row (1, 2, ...) to get one client's value.
		 */
		SysClientMAC(".1.3.6.1.4.1.12823.3.3.9.5.9.1.1"),
		SysClientSSID(".1.3.6.1.4.1.12823.3.3.9.5.9.1.2");
		
		private String oid;
		
		private SysACInfo(String oid){
			this.oid = oid;
		}
		
		public String getOID(){
			return oid;
		}
		
		/**
		 * Needs an exact OID match (with the leading dot) and returns null otherwise.
		 */
		public static final SysACInfo getSysACInfo(String oid){
			for(SysACInfo sysACInfo:values()){
				if(sysACInfo.getOID().equals(oid))
					return sysACInfo;
			}
			return null;
		}
	}
}
