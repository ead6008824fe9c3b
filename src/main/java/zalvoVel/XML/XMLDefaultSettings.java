/*
 * Stores the SNMP defaults for newly found APs in config/DefaultSettings.xml, relative to the
 * working directory. The constructor loads that file if it exists and parses. Otherwise it sets a
 * fixed Structure: one DefaultSettings root with one child per setting. It then recreates the file
 * and writes the built-in DefaultSettings values into it. load reads the leaf elements back and
 * lays their values over a fresh DefaultSettings, so settings missing from the file keep their
 * built-in values.
 */
package zalvoVel.XML;

import zalvoVel.DefaultSettings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * 新發現AP使用的預設SNMP設定檔，不存在時以DefaultSettings的值建立
 */
public class XMLDefaultSettings extends XMLBasic
{
	/** 設定檔使用DefaultSettings Tag */
	public final String DefaultSettings = "DefaultSettings";
	/** 設定檔使用Port Tag */
	public final String Port = "Port";
	/** 設定檔使用ReadCommunity Tag */
	public final String ReadCommunity = "ReadCommunity";
	/** 設定檔使用WriteCommunity Tag */
	public final String WriteCommunity = "WriteCommunity";
	/** 設定檔使用SNMPVersion Tag */
	public final String SNMPVersion = "SNMPVersion";
	/** 設定檔使用USMUser Tag */
	public final String USMUser = "USMUser";
	/** 設定檔使用SecurityLevel Tag */
	public final String SecurityLevel = "SecurityLevel";
	/** 設定檔使用AuthAlgorithm Tag */
	public final String AuthAlgorithm = "AuthAlgorithm";
	/** 設定檔使用AuthPassword Tag */
	public final String AuthPassword = "AuthPassword";
	/** 設定檔使用PrivacyAlgorithm Tag */
	public final String PrivacyAlgorithm = "PrivacyAlgorithm";
	/** 設定檔使用PrivacyPassword Tag */
	public final String PrivacyPassword = "PrivacyPassword";
	/** 設定檔使用ContextName Tag */
	public final String ContextName = "ContextName";
	/** 設定檔使用Timeout Tag(毫秒) */
	public final String Timeout = "Timeout";
	/** 設定檔使用Retries Tag */
	public final String Retries = "Retries";
	
	/**
	 * 開啟預設路徑檔案，檔案不存在時建立
	 */
	public XMLDefaultSettings()
	{
		File file = new File("./config/DefaultSettings.xml");
		// The constructor returns only after a successful load; a parse or read error falls
		// through and rewrites the file with the defaults.
		if (file.exists() == true)
		{
			try
			{
				LoadFile(file);
				return;
			}
			catch (ParserConfigurationException e)
			{
				e.printStackTrace();
			}
			catch (SAXException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		setFile(file);
		
		// This local array shadows the inherited field until it is assigned below. Every child row
		// names DefaultSettings as parent and no attributes, so each value becomes element text.
		String[][] Structure = {{DefaultSettings},
				{Port + "," + DefaultSettings},
				{ReadCommunity + "," + DefaultSettings},
				{WriteCommunity + "," + DefaultSettings},
				{SNMPVersion + "," + DefaultSettings},
				{USMUser + "," + DefaultSettings},
				{SecurityLevel + "," + DefaultSettings},
				{AuthAlgorithm + "," + DefaultSettings},
				{AuthPassword + "," + DefaultSettings},
				{PrivacyAlgorithm + "," + DefaultSettings},
				{PrivacyPassword + "," + DefaultSettings},
				{ContextName + "," + DefaultSettings},
				{Timeout + "," + DefaultSettings},
				{Retries + "," + DefaultSettings}};
		// Must be set before Create, which looks for the comma-free root row.
		super.Structure = Structure;
		
		DefaultSettings defaults = new DefaultSettings();
		try
		{
			// Create writes a file holding only the root; add then saves again with all thirteen
			// children.
			Create();
			// Each child's parent is resolved from its Structure row to the root. The two ints are
			// stored as decimal text, such as "3000" and "1".
			add(new String[]{Port, defaults.port},
					new String[]{ReadCommunity, defaults.readCommunity},
					new String[]{WriteCommunity, defaults.writeCommunity},
					new String[]{SNMPVersion, defaults.snmpVersion},
					new String[]{USMUser, defaults.usmUser},
					new String[]{SecurityLevel, defaults.securityLevel},
					new String[]{AuthAlgorithm, defaults.authAlgorithm},
					new String[]{AuthPassword, defaults.authPassword},
					new String[]{PrivacyAlgorithm, defaults.privacyAlgorithm},
					new String[]{PrivacyPassword, defaults.privacyPassword},
					new String[]{ContextName, defaults.contextName},
					new String[]{Timeout, String.valueOf(defaults.snmpTimeout)},
					new String[]{Retries, String.valueOf(defaults.snmpRetries)});
		}
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 讀取預設設定，檔案中沒有的項目使用DefaultSettings的值
	 * @return 預設設定
	 */
	public DefaultSettings load()
	{
		DefaultSettings settings = new DefaultSettings();
		for (ArrayList<String> row : super.loadXML())
		{
			// The root is not in loadXML's rows, and an element with children has no text, so rows
			// of size 1 are skipped.
			if (row.size() < 2)
				continue;
			String tag = row.get(0);
			// When a loaded file's elements carry no attributes, index 1 is the element text; an
			// attribute would take that slot instead.
			String value = row.get(1);
			// Unknown tags are ignored and a repeated tag lets the later element win. Timeout and
			// Retries must be decimal ints, or parseInt throws NumberFormatException out of load.
			if (tag.equals(Port))
				settings.port = value;
			else if (tag.equals(ReadCommunity))
				settings.readCommunity = value;
			else if (tag.equals(WriteCommunity))
				settings.writeCommunity = value;
			else if (tag.equals(SNMPVersion))
				settings.snmpVersion = value;
			else if (tag.equals(USMUser))
				settings.usmUser = value;
			else if (tag.equals(SecurityLevel))
				settings.securityLevel = value;
			else if (tag.equals(AuthAlgorithm))
				settings.authAlgorithm = value;
			else if (tag.equals(AuthPassword))
				settings.authPassword = value;
			else if (tag.equals(PrivacyAlgorithm))
				settings.privacyAlgorithm = value;
			else if (tag.equals(PrivacyPassword))
				settings.privacyPassword = value;
			else if (tag.equals(ContextName))
				settings.contextName = value;
			else if (tag.equals(Timeout))
				settings.snmpTimeout = Integer.parseInt(value);
			else if (tag.equals(Retries))
				settings.snmpRetries = Integer.parseInt(value);
		}
		return settings;
	}
}
