/*
 * Holds one AP's name, address, SNMP access settings and list state in public fields that other
 * code reads and writes directly. All fields except black are strings, and each string starts
 * empty except status, which starts as Offline. Copying is a field-by-field assignment in copy,
 * which the copy constructor also uses. The DefaultSettings constructor fills only the SNMP access
 * fields. It leaves name, address, group, MAC, model, availableVersion and black at their initial
 * values.
 */
package zalvoVel;

import zalvoVel.enumDef.APStatus;

/**
 * 一台AP的設定與狀態，欄位皆為公開
 */
public class BasicClass
{
	/** 設備名稱 */
	public String deviceName = "";
	/** IP位址 */
	public String address = "";
	/** SNMP埠號 */
	public String port = "";
	/** 讀取用Community */
	public String readCommunity = "";
	/** 寫入用Community */
	public String writeCommunity = "";
	/** 使用中的SNMP版本(SNMPVersion名稱) */
	public String snmpVersion = "";
	/** 可用的SNMP版本，以逗號分隔 */
	public String availableVersion = "";
	/** SNMPv3使用者 */
	public String usmUser = "";
	/** SNMPv3安全等級(noAuthNoPriv、authNoPriv、authPriv) */
	public String securityLevel = "";
	/** SNMPv3認證演算法(SNMPAuthAlgorithm名稱) */
	public String authAlgorithm = "";
	/** SNMPv3認證密碼 */
	public String authPassword = "";
	/** SNMPv3加密演算法(SNMPPrivacyAlgorithm名稱) */
	public String privacyAlgorithm = "";
	/** SNMPv3加密密碼 */
	public String privacyPassword = "";
	/** SNMPv3 Context名稱 */
	public String contextName = "";
	/** 群組(APListGroup名稱) */
	public String group = "";
	/** MAC位址 */
	public String mac = "";
	/** 型號 */
	public String model = "";
	/** 狀態(APStatus名稱) */
	public String status = APStatus.Offline.toString();
	/** 黑名單 */
	public boolean black = false;
	
	/**
	 * 空白的設定
	 */
	public BasicClass()
	{
	}
	
	/**
	 * 只有位址的設定
	 * @param address IP位址
	 */
	public BasicClass(String address)
	{
		// Only the address is set; every other field keeps its initializer, so the SNMP fields
		// stay empty until something fills them.
		this.address = address;
	}
	
	/**
	 * 複製一份設定
	 * @param basicClass 要複製的設定
	 */
	public BasicClass(BasicClass basicClass)
	{
		// A null source throws NullPointerException at the first field read.
		copy(basicClass);
	}
	
	/**
	 * 新發現的AP使用預設的SNMP設定
	 * @param defaultSettings 預設設定
	 */
	public BasicClass(DefaultSettings defaultSettings)
	{
		// Eleven SNMP fields are taken over; snmpTimeout and snmpRetries from DefaultSettings are
		// not kept in this class.
		port = defaultSettings.port;
		readCommunity = defaultSettings.readCommunity;
		writeCommunity = defaultSettings.writeCommunity;
		snmpVersion = defaultSettings.snmpVersion;
		usmUser = defaultSettings.usmUser;
		securityLevel = defaultSettings.securityLevel;
		authAlgorithm = defaultSettings.authAlgorithm;
		authPassword = defaultSettings.authPassword;
		privacyAlgorithm = defaultSettings.privacyAlgorithm;
		privacyPassword = defaultSettings.privacyPassword;
		contextName = defaultSettings.contextName;
	}
	
	/**
	 * 以另一份設定的欄位覆蓋本設定
	 * @param basicClass 來源設定
	 */
	protected void copy(BasicClass basicClass)
	{
		// All nineteen fields are assigned here, so a field added to the class must also be added
		// to this list, or copies keep its initial value.
		deviceName = basicClass.deviceName;
		address = basicClass.address;
		port = basicClass.port;
		readCommunity = basicClass.readCommunity;
		writeCommunity = basicClass.writeCommunity;
		snmpVersion = basicClass.snmpVersion;
		availableVersion = basicClass.availableVersion;
		usmUser = basicClass.usmUser;
		securityLevel = basicClass.securityLevel;
		authAlgorithm = basicClass.authAlgorithm;
		authPassword = basicClass.authPassword;
		privacyAlgorithm = basicClass.privacyAlgorithm;
		privacyPassword = basicClass.privacyPassword;
		contextName = basicClass.contextName;
		group = basicClass.group;
		mac = basicClass.mac;
		model = basicClass.model;
		status = basicClass.status;
		black = basicClass.black;
	}
}
