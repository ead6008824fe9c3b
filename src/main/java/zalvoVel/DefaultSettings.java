package zalvoVel;

/**
 * 新發現AP使用的預設SNMP設定
 */
public class DefaultSettings
{
	/** SNMP埠號 */
	public String port = "161";
	/** 讀取用Community */
	public String readCommunity = "public";
	/** 寫入用Community */
	public String writeCommunity = "private";
	/** SNMP版本(SNMPVersion名稱) */
	public String snmpVersion = "v2c";
	/** SNMPv3使用者 */
	public String usmUser = "admin";
	/** SNMPv3安全等級 */
	public String securityLevel = "authPriv";
	/** SNMPv3認證演算法 */
	public String authAlgorithm = "MD5";
	/** SNMPv3認證密碼 */
	public String authPassword = "adminadmin";
	/** SNMPv3加密演算法 */
	public String privacyAlgorithm = "DES";
	/** SNMPv3加密密碼 */
	public String privacyPassword = "adminadmin";
	/** SNMPv3 Context名稱 */
	public String contextName = "";
	/** SNMP逾時(毫秒) */
	public int snmpTimeout = SNMP4J_AMIT.DEFAULT_TIMEOUT;
	/** SNMP重試次數 */
	public int snmpRetries = SNMP4J_AMIT.DEFAULT_RETRIES;
}
