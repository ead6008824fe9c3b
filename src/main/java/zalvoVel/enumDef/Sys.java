package zalvoVel.enumDef;

public class Sys {
	/**
	 * AP的系統資訊
	 */
	public enum SysACInfo {
		SysModelName(".1.3.6.1.4.1.12823.3.3.9.5.1.1.0");
		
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
