package zalvoVel.enumDef;

import java.util.ArrayList;

public class SNMPSetting {
	/**
	 * AP的設定項目。群組標記(如General)沒有OID；其他項目帶所屬群組、OID、型態字母與值。
	 * 型態字母：i=INTEGER，s=OCTET STRING。
	 */
	public enum APSetting {
		// Group markers
		General(null, null, null, null),
		WiFi(null, null, null, null),
		WiFiAdvanced(null, null, null, null),
		
		// System
		SYSAPCUSTOMNAME(General, ".1.3.6.1.4.1.12823.3.3.9.5.1.2.0", "s", ""),
		
		// General (LAN). BasicAPModeCNTType must stay before the addresses: setUIValue reads the
		// connection type first.
		BasicAPModeCNTType(General, ".1.3.6.1.4.1.12823.3.3.9.5.2.1.0", "i", null),
		BasicLanIpAddress(General, ".1.3.6.1.4.1.12823.3.3.9.5.2.2.0", "s", null),
		BasicSubnetMask(General, ".1.3.6.1.4.1.12823.3.3.9.5.2.3.0", "s", null),
		BasicAPModeGateway(General, ".1.3.6.1.4.1.12823.3.3.9.5.2.4.0", "s", null),
		BasicAPModePriDNS(General, ".1.3.6.1.4.1.12823.3.3.9.5.2.5.0", "s", null),
		BasicAPModeSecDNS(General, ".1.3.6.1.4.1.12823.3.3.9.5.2.6.0", "s", null),
		BasicAPModeLanIpAddress(General, ".1.3.6.1.4.1.12823.3.3.9.5.2.7.0", "s", null),
		BasicAPModeSubnetMask(General, ".1.3.6.1.4.1.12823.3.3.9.5.2.8.0", "s", null),
		/**
		 * Not in a group: sent as "1" with every General Apply so the AP applies the LAN settings.
		 */
		BasicAPModeAlerted(null, ".1.3.6.1.4.1.12823.3.3.9.5.2.9.0", "i", "1"),
		
		// WiFi (radio 1). The security mode decides which keys apply: 0 none, 1 WEP, 2 WPA-PSK,
		// 3 WPA2-PSK, 4 WPA2-Enterprise (RADIUS).
		AP1SSID(WiFi, ".1.3.6.1.4.1.12823.3.3.9.5.4.1.0", "s", null),
		AP1SecurityMode(WiFi, ".1.3.6.1.4.1.12823.3.3.9.5.4.2.0", "i", null),
		AP1WEPKey(WiFi, ".1.3.6.1.4.1.12823.3.3.9.5.4.3.0", "s", null),
		AP1PreshareKey(WiFi, ".1.3.6.1.4.1.12823.3.3.9.5.4.4.0", "s", null),
		AP1RadiusServerIP(WiFi, ".1.3.6.1.4.1.12823.3.3.9.5.4.5.0", "s", null),
		AP1RadiusPort(WiFi, ".1.3.6.1.4.1.12823.3.3.9.5.4.6.0", "i", null),
		AP1RadiusSharedKey(WiFi, ".1.3.6.1.4.1.12823.3.3.9.5.4.7.0", "s", null),
		
		// WiFi Advanced (radio 1). Channel 0 is Auto; the transmit power is in percent.
		RF1Channel(WiFiAdvanced, ".1.3.6.1.4.1.12823.3.3.9.5.5.1.0", "i", null),
		RF1TxPower(WiFiAdvanced, ".1.3.6.1.4.1.12823.3.3.9.5.5.2.0", "i", null);
		
		private APSetting group;
		private String oid;
		private String type;
		private String defaultValue;
		/**
		 * value lives on a shared enum constant, so setValue changes it for every caller.
		 */
		private String value;
		
		private APSetting(APSetting group, String oid, String type, String defaultValue){
			this.group = group;
			this.oid = oid;
			this.type = type;
			this.defaultValue = defaultValue;
			this.value = defaultValue;
		}
		
		public String getOID(){
			return oid;
		}
		
		public String getType(){
			return type;
		}
		
		public String getValue(){
			return value;
		}
		
		public APSetting setValue(String value){
			this.value = value;
			return this;
		}
		
		/**
		 * A new list of the group's settings in declaration order, each value reset to its
		 * default.
		 */
		public static ArrayList<APSetting> getSetting(APSetting group){
			ArrayList<APSetting> settings = new ArrayList<APSetting>();
			for(APSetting setting:values()){
				if(setting.group == group && setting.oid != null)
					settings.add(setting.setValue(setting.defaultValue));
			}
			return settings;
		}
		
		/**
		 * Needs an exact OID match (with the leading dot) and returns null otherwise.
		 */
		public static final APSetting getAPSetting(String oid){
			for(APSetting setting:values()){
				if(setting.oid != null && setting.oid.equals(oid))
					return setting;
			}
			return null;
		}
	}
}
