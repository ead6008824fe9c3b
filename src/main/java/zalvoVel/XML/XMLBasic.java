/*
 * Keeps one XML file in memory as a DOM and writes the whole document back after each add, edit or
 * remove. Structure gives each tag its parent tag and its ordered attribute names. Every record is
 * translated between an element and a flat value array through it: values after the tag fill those
 * attributes in order, and one extra value becomes the element text. Callers must first either run
 * LoadFile, or run setFile, set Structure and call Create, because the other methods use document,
 * RootElement and file.
 */
package zalvoVel.XML;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * XML設定檔的存取(DOM/XPath)，每次修改後存檔<BR>
 * Structure的每一列為{"Tag,Parent", 屬性名稱...}，根元素只有"Tag"。
 * 一筆資料{Tag, 值...}中的值依序為該Tag的屬性值，最後多出的一個值為元素文字。
 */
public class XMLBasic
{
	/** 設定檔結構 */
	public String[][] Structure;
	/** 根元素 */
	public Element RootElement;
	
	/** 存取的檔案 */
	protected File file;
	/** 檔案的DOM */
	protected Document document;
	
	/**
	 * 尚未指定檔案
	 */
	public XMLBasic()
	{
	}
	
	/**
	 * 開啟檔案存取該檔案
	 * @param file 要存取的檔案
	 * @throws ParserConfigurationException XML設定錯誤
	 * @throws SAXException XML格式錯誤
	 * @throws IOException 讀檔錯誤
	 */
	public XMLBasic(File file) throws ParserConfigurationException,
	SAXException, IOException
	{
		// Structure is still null here, so LoadFile derives it from the file.
		LoadFile(file);
	}
	
	/**
	 * 讀取檔案，沒有Structure時由檔案內容建立
	 * @param file 要讀取的檔案
	 * @throws ParserConfigurationException XML設定錯誤
	 * @throws SAXException XML格式錯誤
	 * @throws IOException 讀檔錯誤
	 */
	public void LoadFile(File file) throws ParserConfigurationException,
	SAXException, IOException
	{
		setFile(file);
		// Parse and read errors propagate to the caller, and document keeps no earlier state.
		document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		RootElement = document.getDocumentElement();
		// Stripping indentation whitespace first keeps getTextContent free of layout newlines and
		// stops save's indenting from piling up blank lines.
		removeBlank(RootElement);
		// A Structure set before loading is kept, so the file is read with its attribute names
		// instead of inferred ones.
		if (Structure == null)
		{
			ArrayList<String[]> rows = new ArrayList<String[]>();
			addStructure(RootElement, rows, new ArrayList<String>());
			Structure = rows.toArray(new String[0][]);
		}
	}
	
	/**
	 * 指定存取的檔案
	 * @param file 檔案
	 */
	public void setFile(File file)
	{
		this.file = file;
	}
	
	/**
	 * 指定存取的檔案
	 * @param Path 檔案路徑
	 */
	public void setFile(String Path)
	{
		setFile(new File(Path));
	}
	
	/**
	 * 依Structure建立只有根元素的檔案
	 * @throws ParserConfigurationException XML設定錯誤
	 */
	public void Create() throws ParserConfigurationException
	{
		document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		for (String[] row : Structure)
		{
			// The root row is the first one without a comma; with no such row the document stays
			// empty and RootElement is unchanged.
			if (!row[0].contains(","))
			{
				RootElement = document.createElement(row[0]);
				document.appendChild(RootElement);
				break;
			}
		}
		// This replaces any existing file with just the root element; the save result is not
		// returned.
		save();
	}
	
	/**
	 * 依文件順序讀取每個元素(根元素除外)
	 * @return 每列為{Tag, 屬性值..., 元素文字}，元素有子元素或文字為空時沒有文字
	 */
	public ArrayList<ArrayList<String>> loadXML()
	{
		ArrayList<ArrayList<String>> content = new ArrayList<ArrayList<String>>();
		if (RootElement != null)
		{
			// "*" returns all descendants in document order, nested ones included, so a record and
			// each of its child elements produce their own rows.
			NodeList nodes = RootElement.getElementsByTagName("*");
			for (int i = 0; i < nodes.getLength(); i++)
			{
				Element element = (Element) nodes.item(i);
				ArrayList<String> row = new ArrayList<String>();
				row.add(element.getTagName());
				for (String attribute : getAttributeNames(element))
					row.add(element.getAttribute(attribute));
				// Only leaf elements get a text value: <A x="1">t</A> with row {"A,R","x"} gives
				// {"A","1","t"}, while an A with children gives {"A","1"}.
				if (element.getElementsByTagName("*").getLength() == 0)
					row.add(element.getTextContent());
				content.add(row);
			}
		}
		return content;
	}
	
	/**
	 * 新增一筆資料，每個元素依Structure放在其父元素下
	 * @param values 每個元素的{Tag, 屬性值..., 元素文字}，第一個為資料本身
	 * @return 成功=true，失敗=false
	 */
	public boolean add(String[]... values)
	{
		HashMap<String, Element> created = new HashMap<String, Element>();
		// The map resolves a parent tag to the element created for it in this call; seeding it
		// with the root lets children of the root tag attach directly.
		created.put(RootElement.getTagName(), RootElement);
		Element first = null;
		for (String[] value : values)
		{
			String[] row = getStructure(value[0]);
			Element parent = null;
			// With row {"Mac,AP"}, add({"AP","x"},{"Mac","m"}) puts the new Mac under the AP just
			// created.
			if (row != null && row[0].contains(","))
				parent = created.get(row[0].split(",")[1]);
			// A tag missing from Structure, or whose parent was not created in this call, goes
			// under the first element; the first value itself goes under the root.
			if (parent == null)
				parent = first != null ? first : RootElement;
			
			Element element = document.createElement(value[0]);
			parent.appendChild(element);
			// A tag with no Structure row has no attribute names on a fresh element, so all its
			// values go to the text and the last non-null one wins.
			setValues(element, value);
			// A repeated tag replaces the map entry, so later children attach to the most recent
			// element with that tag.
			created.put(value[0], element);
			if (first == null)
				first = element;
		}
		return save();
	}
	
	/**
	 * 修改一筆資料，node以外的元素為node下的同名元素，沒有時新增
	 * @param node 要修改的資料
	 * @param values 每個元素的{Tag, 屬性值..., 元素文字}
	 * @return 成功=true，失敗=false
	 */
	public boolean edit(Node node, String[]... values)
	{
		// node must be an Element; any other node type throws ClassCastException.
		Element data = (Element) node;
		for (String[] value : values)
		{
			Element element = null;
			// A value naming node's own tag updates node itself rather than a child.
			if (data.getTagName().equals(value[0]))
				element = data;
			else
			{
				// The search covers all descendants, so the first match in document order is
				// edited even if it lies deeper than a direct child.
				NodeList children = data.getElementsByTagName(value[0]);
				if (children.getLength() > 0)
					element = (Element) children.item(0);
				else
				{
					element = document.createElement(value[0]);
					data.appendChild(element);
				}
			}
			setValues(element, value);
		}
		return save();
	}
	
	/**
	 * 移除一筆資料
	 * @param node 要移除的資料
	 * @return 成功=true，失敗=false
	 */
	public boolean remove(Node node)
	{
		// node must still be attached; a node without a parent throws NullPointerException.
		node.getParentNode().removeChild(node);
		return save();
	}
	
	/**
	 * 找出第一個Tag與值相符的元素
	 * @param find {Tag, 屬性值..., 元素文字}，只比對給定的值
	 * @return 符合的元素，沒有時為null
	 */
	public Node findFirstNode(String[] find)
	{
		if (RootElement == null)
			return null;
		// The search spans the whole document, so the root element also matches if it has the tag.
		NodeList nodes = document.getElementsByTagName(find[0]);
		for (int i = 0; i < nodes.getLength(); i++)
		{
			Element element = (Element) nodes.item(i);
			ArrayList<String> row = new ArrayList<String>();
			for (String attribute : getAttributeNames(element))
				row.add(element.getAttribute(attribute));
			// Unlike loadXML, text is always appended here; for an element with children it joins
			// the text of all descendants.
			row.add(element.getTextContent());
			
			// Only the given values are compared, by position, so {"AP","x"} matches any AP whose
			// first attribute is "x". A find longer than attributes plus text never matches.
			boolean match = find.length - 1 <= row.size();
			for (int j = 1; match && j < find.length; j++)
				match = row.get(j - 1).equals(find[j]);
			if (match)
				return element;
		}
		return null;
	}
	
	/**
	 * XPath查詢第一個節點
	 * @param path XPath
	 * @param root 查詢起點
	 * @return 符合的節點，沒有時為null
	 * @throws XPathExpressionException XPath錯誤
	 */
	public Node getFirstNode(String path, Element root) throws XPathExpressionException
	{
		// root need not be the document root; relative paths are evaluated from it.
		return (Node) XPathFactory.newInstance().newXPath().evaluate(path, root, XPathConstants.NODE);
	}
	
	/**
	 * XPath查詢所有節點
	 * @param path XPath
	 * @param root 查詢起點
	 * @return 符合的節點
	 * @throws XPathExpressionException XPath錯誤
	 */
	public NodeList getNodeList(String path, Element root) throws XPathExpressionException
	{
		return (NodeList) XPathFactory.newInstance().newXPath().evaluate(path, root, XPathConstants.NODESET);
	}
	
	/**
	 * 存檔，目錄不存在時建立
	 * @return 成功=true，失敗=false
	 */
	protected boolean save()
	{
		try
		{
			// The result of mkdirs is not checked; if the directory still does not exist,
			// createTempFile throws IOException and save returns false.
			if (file.getAbsoluteFile().getParentFile() != null)
				file.getAbsoluteFile().getParentFile().mkdirs();
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			// Written beside the file and moved over it, so a reader never sees a half-written file.
			File part = File.createTempFile(file.getName(), ".part", file.getAbsoluteFile().getParentFile());
			transformer.transform(new DOMSource(document), new StreamResult(part));
			// Where the file system cannot move atomically, ATOMIC_MOVE throws an IOException and
			// save returns false without replacing the file.
			Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
			return true;
		}
		catch (TransformerException | IOException e)
		{
			// Write failures reach callers only as false, never as an exception.
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 依Structure的屬性名稱設定屬性值，多出的一個值為元素文字
	 */
	private void setValues(Element element, String[] value)
	{
		// For a tag not in Structure, the names are the element's current attributes in the order
		// the DOM lists them.
		ArrayList<String> attributes = getAttributeNames(element);
		for (int i = 1; i < value.length; i++)
		{
			// Values map to attributes by position: with names {"n","m"}, {"AP","a","b","t"} sets
			// n=a, m=b and text t. A null sets an empty attribute, but a null text is skipped and
			// the old text is kept.
			if (i - 1 < attributes.size())
				element.setAttribute(attributes.get(i - 1), value[i] == null ? "" : value[i]);
			else if (value[i] != null)
				element.setTextContent(value[i]);
		}
	}
	
	/**
	 * 元素的屬性名稱：Structure有該Tag時依Structure，否則依元素現有的屬性
	 */
	private ArrayList<String> getAttributeNames(Element element)
	{
		ArrayList<String> names = new ArrayList<String>();
		// The lookup is by tag alone, so a tag used under two different parents shares one row.
		String[] row = getStructure(element.getTagName());
		if (row != null)
		{
			for (int i = 1; i < row.length; i++)
				names.add(row[i]);
		}
		else
		{
			NamedNodeMap attributes = element.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++)
				names.add(attributes.item(i).getNodeName());
		}
		return names;
	}
	
	/**
	 * Structure中Tag的那一列，沒有時為null
	 */
	private String[] getStructure(String tag)
	{
		if (Structure == null)
			return null;
		for (String[] row : Structure)
		{
			// Only the part before the comma is compared, and the first matching row wins.
			if (row[0].split(",")[0].equals(tag))
				return row;
		}
		return null;
	}
	
	/**
	 * 由檔案內容加入Structure，每個Tag一列
	 */
	private void addStructure(Element element, ArrayList<String[]> rows, ArrayList<String> tags)
	{
		// Each tag is recorded once, from its first occurrence in document order, so attributes
		// that appear only on later elements with that tag are left out of its row.
		if (!tags.contains(element.getTagName()))
		{
			tags.add(element.getTagName());
			ArrayList<String> row = new ArrayList<String>();
			// The root's parent is the Document, not an Element, so the root gets the comma-free
			// row that Create looks for.
			row.add(element.getParentNode() instanceof Element
					? element.getTagName() + "," + ((Element) element.getParentNode()).getTagName()
					: element.getTagName());
			NamedNodeMap attributes = element.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++)
				row.add(attributes.item(i).getNodeName());
			rows.add(row.toArray(new String[0]));
		}
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child instanceof Element)
				addStructure((Element) child, rows, tags);
		}
	}
	
	/**
	 * 移除只有空白的文字節點，存檔縮排時不會累積空行
	 */
	private void removeBlank(Node node)
	{
		Node child = node.getFirstChild();
		while (child != null)
		{
			Node next = child.getNextSibling();
			// Non-blank text, CDATA and comment nodes are kept, and recursion continues into every
			// kept node.
			if (child.getNodeType() == Node.TEXT_NODE && child.getTextContent().trim().length() == 0)
				node.removeChild(child);
			else
				removeBlank(child);
			// next was read before any removal, because removeChild detaches child from its
			// siblings.
			child = next;
		}
	}
}
