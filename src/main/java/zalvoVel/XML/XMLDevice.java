/*
 * Keeps a list of SNMP device settings in an XML file whose root DeviceList holds one Device
 * element per device. Each Device is named by an attribute and has child elements for address,
 * port, communities, SNMP version, USM security fields, group, MAC, model and a Black flag. load
 * turns the flat rows from loadXML into BasicClass objects, while findFirstDevice and findDevice
 * run XPath queries against RootElement and read the matching elements' children directly. add
 * refuses a device whose MAC is already stored, edit locates its target by MAC, and remove locates
 * it by device name. loadBlack and loadWhite are findDevice queries on the Black element's text.
 */
package zalvoVel.XML;

import zalvoVel.BasicClass;
import zalvoVel.DebugLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Builds on XMLBasic, which holds the document, RootElement and Structure. Every tag name used
 * here comes from the instance fields below, so Structure, the arrays passed to add and edit, and
 * the XPath queries all rely on the same strings.
 */
public class XMLDevice extends XMLBasic
{
	/** 黑名單/白名單更新功能使用TRUE Tag */
	public final String TRUE = "true";
	/** 黑名單/白名單更新功能使用FALSE Tag */
	public final String FALSE = "false";
	
	/** 設定檔使用DeviceList Tag */
	public final String DeviceList = "DeviceList";
	/** 設定檔使用Device Tag */
	public final String Device = "Device";
	/** 設定檔使用Device中使用name Attribute */
	public final String Device_Name = "name";
	/** 設定檔使用Address Tag */
	public final String Address = "Address";
	/** 設定檔使用Port Tag */
	public final String Port = "Port";
	/** 設定檔使用ReadCommunity Tag */
	public final String ReadCommunity = "ReadCommunity";
	/** 設定檔使用WriteCommunity Tag */
	public final String WriteCommunity = "WriteCommunity";
	/** 設定檔使用SNMPVersion Tag */
	public final String SNMPVersion = "SNMPVersion";
	/** 設定檔使用SNMPVersion中使用Available Attribute */
	public final String AvailableSNMPVersion = "Available";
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
	/** 設定檔使用Group Tag */
	public final String Group = "Group";
	/** 設定檔使用MAC Tag */
	public final String MAC = "MAC";
	/** 設定檔使用Model Tag */
	public final String Model = "Model";
	/** 設定檔使用Black Tag */
	public final String Black = "Black";
	
	/**
	 * 開啟檔案存取該檔案
	 * @param file 要存取的檔案
	 * @throws ParserConfigurationException XML設定錯誤定
	 * @throws SAXException 保留給上層使用
	 * @throws IOException 保留給上層使用
	 */
	public XMLDevice(File file) throws ParserConfigurationException,
	SAXException, IOException
	{
		super(file);
		// load() runs right after super(file); a file that yields no Device rows is rejected with
		// FileNotFoundException, which fits the IOException in the throws clause.
		if (load().size() == 0)
			throw new FileNotFoundException("無資料無法建立XML結構");
	}
	
	/**
	 * 開啟預設路徑檔案，如果檔案沒有資料會被創建，並重新存取
	 */
	public XMLDevice()
	{
		// The path is relative, so it resolves against the process's working directory.
		File file = new File("./config/DeviceSettings.xml");
		if (file.exists() == true)
		{
			try
			{
				// Parse failures are only printed, and control still reaches the device count
				// check below.
				LoadFile(file);
			}
			catch (ParserConfigurationException e1)
			{
				e1.printStackTrace();
			}
			catch (SAXException e1)
			{
				e1.printStackTrace();
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
			// An existing file with at least one device is kept as it is; in every other case the
			// code goes on to define Structure and call Create.
			if (load().size() > 0)
				return;
		}
		else
		{
			// A missing file is only registered here, and Create below builds its content.
			setFile(file);
		}
		
		// Each entry gives a tag followed, after a comma, by its parent tag, and any further
		// element names an attribute. DeviceList stands alone, Device sits under it with the name
		// attribute, SNMPVersion carries Available, and every other tag is under Device. add and
		// edit build their arrays in this same field order.
		String[][] Structure = {{DeviceList}, {Device + "," + DeviceList, Device_Name},
				{Address + "," + Device},
				{Port + "," + Device},
				{ReadCommunity + "," + Device},
				{WriteCommunity + "," + Device},
				{SNMPVersion + "," + Device, AvailableSNMPVersion},
				{USMUser + "," + Device},
				{SecurityLevel + "," + Device},
				{AuthAlgorithm + "," + Device},
				{AuthPassword + "," + Device},
				{PrivacyAlgorithm + "," + Device},
				{PrivacyPassword + "," + Device},
				{ContextName + "," + Device},
				{Group + "," + Device},
				{MAC + "," + Device},
				{Model + "," + Device},
				{Black + "," + Device}};
		// Stored on the parent before Create is called, so the layout is in place when the
		// document is built.
		super.Structure = Structure;
		try
		{
			Create();
		}
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 呼叫父類別的setFile方法
	 */
	@Override
	public void setFile(File file)
	{
		super.setFile(file);
	}
	
	/**
	 * 呼叫父類別的setFile方法
	 */
	@Override
	public void setFile(String Path)
	{
		super.setFile(Path);
	}
	
	/**
	 * 將字串轉成XPath字串常值，避免值中的引號改變查詢條件
	 */
	private static String xpathLiteral(String value)
	{
		// String.valueOf turns null into the text null, so a null value still gives a valid
		// literal that matches only that text.
		String text = String.valueOf(value);
		// A value without double quotes is wrapped in them, so ab becomes "ab"; a value with
		// double quotes but no single quotes is wrapped in single quotes instead.
		if (!text.contains("\""))
			return "\"" + text + "\"";
		if (!text.contains("'"))
			return "'" + text + "'";
		// XPath 1.0 literals cannot escape quotes, so a value holding both kinds is split at each
		// double quote and rejoined with concat: a"b'c becomes concat("a",'"',"b'c").
		return "concat(\"" + text.replace("\"", "\",'\"',\"") + "\")";
	}
	
	/**
	 * 讀取黑名單與白名單的設定
	 * @return BasicClass(Device Setting)名單集合
	 */
	public ArrayList<BasicClass> load()
	{
		ArrayList<BasicClass> DeviceList = new ArrayList<BasicClass>(); //讀取到的設備
		
		// Each row is read as a tag name followed by its values. A Device row's second item is the
		// name attribute, and an SNMPVersion row holds the Available value before the version
		// text, the same order add writes them in.
		ArrayList<ArrayList<String>> Content = super.loadXML();
		BasicClass device = null;
		for (ArrayList<String> row : Content)
		{
			// A Device row closes the device being filled and starts a new one, so each following
			// field row belongs to the most recent Device.
			if (row.get(0).equals(Device))
			{
				if (device != null)
					DeviceList.add(device);
				device = new BasicClass();
				device.deviceName = row.get(1);
			}
			else if (row.get(0).equals(Address))
			{
				device.address = row.get(1);
			}
			else if (row.get(0).equals(Port))
			{
				device.port = row.get(1);
			}
			else if (row.get(0).equals(ReadCommunity))
			{
				device.readCommunity = row.get(1);
			}
			else if (row.get(0).equals(WriteCommunity))
			{
				device.writeCommunity = row.get(1);
			}
			else if (row.get(0).equals(SNMPVersion))
			{
				device.availableVersion = row.get(1);
				device.snmpVersion = row.get(2);
			}
			else if (row.get(0).equals(USMUser))
			{
				// When a row for one of these guarded tags holds only the tag name, the field
				// keeps whatever BasicClass sets by default.
				if (row.size() > 1)
					device.usmUser = row.get(1);
			}
			else if (row.get(0).equals(SecurityLevel))
			{
				device.securityLevel = row.get(1);
			}
			else if (row.get(0).equals(AuthAlgorithm))
			{
				device.authAlgorithm = row.get(1);
			}
			else if (row.get(0).equals(AuthPassword))
			{
				if (row.size() > 1)
					device.authPassword = row.get(1);
			}
			else if (row.get(0).equals(PrivacyAlgorithm))
			{
				device.privacyAlgorithm = row.get(1);
			}
			else if (row.get(0).equals(PrivacyPassword))
			{
				if (row.size() > 1)
					device.privacyPassword = row.get(1);
			}
			else if (row.get(0).equals(ContextName))
			{
				if (row.size() > 1)
					device.contextName = row.get(1);
			}
			else if (row.get(0).equals(Group))
			{
				if (row.size() > 1)
					device.group = row.get(1);
			}
			else if (row.get(0).equals(MAC))
			{
				if (row.size() > 1)
					device.mac = row.get(1);
			}
			else if (row.get(0).equals(Model))
			{
				if (row.size() > 1)
					device.model = row.get(1);
			}
			else if (row.get(0).equals(Black))
			{
				// Boolean.valueOf gives true only for the text true in any letter case; any other
				// text, including empty text, gives false.
				if (row.size() > 1)
					device.black = Boolean.valueOf(row.get(1));
			}
		}
		// The last device has no following Device row to push it, so it is added here; with no
		// Device rows at all the list stays empty.
		if (device != null)
			DeviceList.add(device);
		
		return DeviceList;
	}
	
	/**
	 * 讀取黑名單(Black=true)的設定
	 * @return BasicClass(Device Setting)黑名單集合
	 */
	public ArrayList<BasicClass> loadBlack()
	{
		// Matches Device elements whose Black text is exactly true, since XPath string comparison
		// is case-sensitive.
		return findDevice(Black, TRUE);
	}
	
	/**
	 * 讀取白名單(Black=false)設定
	 * @return BasicClass(Device Setting)白名單集合
	 */
	public ArrayList<BasicClass> loadWhite()
	{
		return findDevice(Black, FALSE);
	}
	
	/**
	 * 新增一項設定
	 * @param Add新增的設定
	 * @return 成功=true，失敗=false
	 */
	public boolean add(BasicClass Add)
	{
		BasicClass find;
		// The duplicate check uses MAC only, and a null MAC becomes the text null and is compared
		// as such. The message differs when the existing entry is blacklisted, but both cases
		// return false and write nothing.
		if ((find = findFirstDevice(MAC, String.valueOf(Add.mac))) != null)
		{
			if (find.black == true)
				System.out.println(DebugLog.getCurrentTimeString(false)
						+ "DeviceSettings.xml add failure, "
						+ "because this is a black device repeat! : "
						+ Add.mac);
			else
				System.out.println(DebugLog.getCurrentTimeString(false)
						+ "DeviceSettings.xml add failure, "
						+ "because MAC repeat! : "
						+ Add.mac);
			return false;
		}
		
		// Each array is a tag name followed by its values, in the same order as Structure. SNMPV
		// carries the Available value before the version text, matching how load reads it back.
		String[] DeviceName = {Device, Add.deviceName};
		String[] Ad = {Address, Add.address};
		String[] Po = {Port, Add.port};
		String[] Read = {ReadCommunity, Add.readCommunity};
		String[] Write = {WriteCommunity, Add.writeCommunity};
		String[] SNMPV = {SNMPVersion, Add.availableVersion, Add.snmpVersion};
		String[] Uuser = {USMUser, Add.usmUser};
		String[] security = {SecurityLevel, Add.securityLevel};
		String[] authAlgor = {AuthAlgorithm, Add.authAlgorithm};
		String[] authPass = {AuthPassword, Add.authPassword};
		String[] privacyAlgor = {PrivacyAlgorithm, Add.privacyAlgorithm};
		String[] privacyPass = {PrivacyPassword, Add.privacyPassword};
		String[] ctName = {ContextName, Add.contextName};
		String[] group = {Group, Add.group};
		String[] mac = {MAC, Add.mac};
		String[] model = {Model, Add.model};
		// String.valueOf gives the text that loadBlack and loadWhite compare against.
		String[] black = {Black, String.valueOf(Add.black)};
		try
		{
			// IllegalStateException and DOMException from the parent are printed and reported as
			// false instead of propagating.
			return super.add(DeviceName, Ad, Po, Read, Write, SNMPV, Uuser,
					security, authAlgor, authPass, privacyAlgor, privacyPass,
					ctName, group, mac, model, black);
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (DOMException e)
		{
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * 移除一項設定
	 * @param Remove 要移除的設定
	 * @return 成功=true，失敗=false
	 */
	public boolean remove(BasicClass Remove)
	{
		// Removal is keyed by the device name attribute, not by MAC. Only the first Device with
		// that name is removed, and no match returns false.
		Node node = findFirstNode(new String[]{Device, Remove.deviceName});
		if (node == null)
			return false;
		else
			return super.remove(node);
	}
	
	/**
	 * 編輯一項設定<BR>
	 * 依新設定的MAC找到要編輯的設定
	 * @param OldDevice舊的設定
	 * @param NewDevice新的設定
	 * @return 成功=true，失敗=false
	 */
	public boolean edit(BasicClass OldDevice, BasicClass NewDevice)
	{
		// The target is the first Device whose MAC child equals NewDevice's MAC, quoted through
		// xpathLiteral. When no Device holds that MAC, the method returns false without changing
		// anything.
		String path = String.format("/%1$s/%2$s[%3$s=%4$s]",
				DeviceList,
				Device,
				MAC,
				xpathLiteral(NewDevice.mac));
		
		try
		{
			Node node = super.getFirstNode(path, RootElement);
			
			if (node == null)
				return false;
			
			// Built in the same tag order as in add, with SNMPV again holding the Available value
			// before the version text.
			String[] DeviceName = {Device, NewDevice.deviceName};
			String[] Ad = {Address, NewDevice.address};
			String[] Po = {Port, NewDevice.port};
			String[] Read = {ReadCommunity, NewDevice.readCommunity};
			String[] Write = {WriteCommunity, NewDevice.writeCommunity};
			String[] SNMPV = {SNMPVersion, NewDevice.availableVersion, NewDevice.snmpVersion};
			String[] Uuser = {USMUser, NewDevice.usmUser};
			String[] security = {SecurityLevel, NewDevice.securityLevel};
			String[] authAlgor = {AuthAlgorithm, NewDevice.authAlgorithm};
			String[] authPass = {AuthPassword, NewDevice.authPassword};
			String[] privacyAlgor = {PrivacyAlgorithm, NewDevice.privacyAlgorithm};
			String[] privacyPass = {PrivacyPassword, NewDevice.privacyPassword};
			String[] ctName = {ContextName, NewDevice.contextName};
			String[] group = {Group, NewDevice.group};
			String[] mac = {MAC, NewDevice.mac};
			String[] model = {Model, NewDevice.model};
			String[] black = {Black, String.valueOf(NewDevice.black)};
			
			return super.edit(node,
					DeviceName,
					Ad,
					Po,
					Read,
					Write,
					SNMPV,
					Uuser,
					security,
					authAlgor,
					authPass,
					privacyAlgor,
					privacyPass,
					ctName,
					group,
					mac,
					model,
					black);
		}
		catch (XPathExpressionException e)
		{
			// A malformed query is reported as false, the same result as no match.
			return false;
		}
		
	}
	
	/**
	 * 查詢跟用deviceName的設定名稱
	 * @param find欲查詢的設定
	 * @return 符合的結果
	 */
	public Node findNode(BasicClass find)
	{
		// Looks up by name only; every other field of find is ignored.
		return super.findFirstNode(new String[]{Device, find.deviceName});
	}
	
	/**
	 * 依照搜尋的路徑回傳<Device></Device>間的資料
	 * @param type 要搜尋的元素(如MAC、IP...等)
	 * @param find 欲搜尋的值
	 * @return 符合的第一筆資料
	 */
	public BasicClass findFirstDevice(String type, String find)
	{
		try
		{
			// type goes into the query as written and must be a child tag name such as MAC; only
			// the value is quoted. For MAC and 00:11 the query is /DeviceList/Device[MAC="00:11"].
			String path = String.format("/%1$s/%2$s[%3$s=%4$s]",
					DeviceList,
					Device,
					type,
					xpathLiteral(find));
			Node node = super.getFirstNode(path, RootElement);
			
			if (node == null)
				return null;
			
			BasicClass toXMLDevice = new BasicClass();
			// The name is read from the element's first attribute, whatever that attribute is
			// called, so the Device element needs at least one attribute.
			toXMLDevice.deviceName = ((Element) node).getAttribute(
					node.getAttributes().item(0).getNodeName());
			
			for (int i = 0; i < node.getChildNodes().getLength(); i++)
			{
				// Text nodes, such as whitespace between child elements, are skipped. Children
				// whose tags are not listed below are ignored, and a tag absent from the element
				// leaves its field at the BasicClass default.
				if (node.getChildNodes().item(i).getNodeType() != Node.TEXT_NODE)
				{
					String TagName = node.getChildNodes().item(i).getNodeName();
					if (TagName.equals(Address))
					{
						toXMLDevice.address = node.getChildNodes().item(i).getTextContent();
					}
					else if (TagName.equals(Port))
					{
						toXMLDevice.port = node.getChildNodes().item(i).getTextContent();
					}
					else if (TagName.equals(ReadCommunity))
					{
						toXMLDevice.readCommunity = node.getChildNodes().item(i).getTextContent();
					}
					else if (TagName.equals(WriteCommunity))
					{
						toXMLDevice.writeCommunity = node.getChildNodes().item(i).getTextContent();
					}
					else if (TagName.equals(SNMPVersion))
					{
						toXMLDevice.snmpVersion = node.getChildNodes().item(i).getTextContent();
						// Available is read as an attribute of SNMPVersion, while the version
						// itself is the element's text.
						toXMLDevice.availableVersion = node.getChildNodes().item(i).getAttributes().getNamedItem(
								AvailableSNMPVersion).getTextContent();
					}
					else if (TagName.equals(USMUser))
					{
						toXMLDevice.usmUser = node.getChildNodes().item(i).getTextContent();
					}
					else if (TagName.equals(SecurityLevel))
					{
						toXMLDevice.securityLevel = node.getChildNodes().item(i).getTextContent();
					}
					else if (TagName.equals(AuthAlgorithm))
					{
						toXMLDevice.authAlgorithm = node.getChildNodes().item(i).getTextContent();
					}
					else if (TagName.equals(AuthPassword))
					{
						toXMLDevice.authPassword = node.getChildNodes().item(i).getTextContent();
					}
					else if (TagName.equals(PrivacyAlgorithm))
					{
						toXMLDevice.privacyAlgorithm = node.getChildNodes().item(i).getTextContent();
					}
					else if (TagName.equals(PrivacyPassword))
					{
						toXMLDevice.privacyPassword = node.getChildNodes().item(i).getTextContent();
					}
					else if (TagName.equals(ContextName))
					{
						toXMLDevice.contextName = node.getChildNodes().item(i).getTextContent();
					}
					else if (TagName.equals(Group))
					{
						toXMLDevice.group = node.getChildNodes().item(i).getTextContent();
					}
					else if (TagName.equals(MAC))
					{
						toXMLDevice.mac = node.getChildNodes().item(i).getTextContent();
					}
					else if (TagName.equals(Model))
					{
						toXMLDevice.model = node.getChildNodes().item(i).getTextContent();
					}
					else if (TagName.equals(Black))
					{
						toXMLDevice.black = Boolean.valueOf(node.getChildNodes().item(i).getTextContent());
					}
				}
			}
			
			return toXMLDevice;
		}
		catch (XPathExpressionException e)
		{
			// An XPath error gives null, the same result as no match, so add treats it as no
			// duplicate MAC.
			return null;
		}
	}
	
	/**
	 * 依照搜尋的路徑回傳<Device></Device>間的資料
	 * @param type 要搜尋的元素(如MAC、IP...等)
	 * @param find 欲搜尋的值
	 * @return 符合的所有資料
	 */
	public ArrayList<BasicClass> findDevice(String type, String find)
	{
		// The result starts empty, so no match or a query error returns an empty list rather than
		// null.
		ArrayList<BasicClass> result = new ArrayList<BasicClass>();
		try
		{
			String path = String.format("/%1$s/%2$s[%3$s=%4$s]",
					DeviceList,
					Device,
					type,
					xpathLiteral(find));
			// Every matching Device is converted with the same per-child mapping as
			// findFirstDevice, including the name taken from the first attribute.
			NodeList Nodes = super.getNodeList(path, RootElement);
			
			for (int i = 0; i < Nodes.getLength(); i++)
			{
				Node node = Nodes.item(i);
				
				BasicClass toXMLDevice = new BasicClass();
				toXMLDevice.deviceName = ((Element) node).getAttribute(
						node.getAttributes().item(0).getNodeName());
				for (int j = 0; j < node.getChildNodes().getLength(); j++)
				{
					if (node.getChildNodes().item(j).getNodeType() != Node.TEXT_NODE)
					{
						String TagName = node.getChildNodes().item(j).getNodeName();
						if (TagName.equals(Address))
						{
							toXMLDevice.address = node.getChildNodes().item(j).getTextContent();
						}
						else if (TagName.equals(Port))
						{
							toXMLDevice.port = node.getChildNodes().item(j).getTextContent();
						}
						else if (TagName.equals(ReadCommunity))
						{
							toXMLDevice.readCommunity = node.getChildNodes().item(j).getTextContent();
						}
						else if (TagName.equals(WriteCommunity))
						{
							toXMLDevice.writeCommunity = node.getChildNodes().item(j).getTextContent();
						}
						else if (TagName.equals(SNMPVersion))
						{
							toXMLDevice.snmpVersion = node.getChildNodes().item(j).getTextContent();
							toXMLDevice.availableVersion = node.getChildNodes().item(j).getAttributes().getNamedItem(
									AvailableSNMPVersion).getTextContent();
						}
						else if (TagName.equals(USMUser))
						{
							toXMLDevice.usmUser = node.getChildNodes().item(j).getTextContent();
						}
						else if (TagName.equals(SecurityLevel))
						{
							toXMLDevice.securityLevel = node.getChildNodes().item(j).getTextContent();
						}
						else if (TagName.equals(AuthAlgorithm))
						{
							toXMLDevice.authAlgorithm = node.getChildNodes().item(j).getTextContent();
						}
						else if (TagName.equals(AuthPassword))
						{
							toXMLDevice.authPassword = node.getChildNodes().item(j).getTextContent();
						}
						else if (TagName.equals(PrivacyAlgorithm))
						{
							toXMLDevice.privacyAlgorithm = node.getChildNodes().item(j).getTextContent();
						}
						else if (TagName.equals(PrivacyPassword))
						{
							toXMLDevice.privacyPassword = node.getChildNodes().item(j).getTextContent();
						}
						else if (TagName.equals(ContextName))
						{
							toXMLDevice.contextName = node.getChildNodes().item(j).getTextContent();
						}
						else if (TagName.equals(Group))
						{
							toXMLDevice.group = node.getChildNodes().item(j).getTextContent();
						}
						else if (TagName.equals(MAC))
						{
							toXMLDevice.mac = node.getChildNodes().item(j).getTextContent();
						}
						else if (TagName.equals(Model))
						{
							toXMLDevice.model = node.getChildNodes().item(j).getTextContent();
						}
						else if (TagName.equals(Black))
						{
							toXMLDevice.black = Boolean.valueOf(node.getChildNodes().item(j).getTextContent());
						}
					}
				}
				result.add(toXMLDevice);
			}
		}
		catch (XPathExpressionException e)
		{
		}
		
		return result;
	}
}
