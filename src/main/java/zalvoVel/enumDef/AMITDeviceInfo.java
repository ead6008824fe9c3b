/*
 * Maps each access point model to its two ROM IDs and its band support, so a ROM ID reported by a
 * device can be resolved to its model.
 */
package zalvoVel.enumDef;

public enum AMITDeviceInfo {
		APW77BAM_P01("AAA6E3706001", "", true, true),
		APW771AM_P01("AAA6E3710001", "DDC6E3710001", true, false),
		APC772AM_P01("AAA6E3711001", "DDC6E3711001", true, false);
		
		private String neutral_romid;
		private String customized_romid;
		private boolean support24 = false;
		private boolean support50 = false;
		
		private AMITDeviceInfo(String neutral_romid, String customized_romid, boolean support24, boolean support50){
			this.neutral_romid = neutral_romid;
			this.customized_romid = customized_romid;
			this.support24 = support24;
			this.support50 = support50;
		}
		
		public String getNeutral_ROMID(){
			return neutral_romid;
		}
		
		public String getCustomized_ROMID(){
			return customized_romid;
		}

		public boolean isSupport24G(){
			return support24;
		}
		
		public boolean isSupport50G(){
			return support50;
		}
		
		/**
		 * Scans constants in declaration order and returns the first whose neutral or customized
		 * ID equals romId, or null if none matches; a null romId finds nothing, since equals is
		 * called on the stored IDs.
		 */
		public static final AMITDeviceInfo getAMITDeviceInfo(String romId){
			for(AMITDeviceInfo deviceInfo:values()){
				if(deviceInfo.getNeutral_ROMID().equals(romId) || deviceInfo.getCustomized_ROMID().equals(romId))
					return deviceInfo;
			}
			return null;
		}
	}
