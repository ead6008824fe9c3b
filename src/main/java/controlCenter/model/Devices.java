/*
 * A tree leaf row describing one device for bound UI views. It keeps its own copies of the name,
 * address, SNMP version, group and status, taken from a BasicClass when built from one. Each
 * setter fires a property change carrying the old and new value. It never has children, and
 * getImage turns the status string into a colored icon.
 */
package controlCenter.model;

import zalvoVel.BasicClass;
import zalvoVel.enumDef.APStatus;

import controlCenter.SNMP_Main;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Image;

import thirdParty.org.eclipse.wb.swt.SWTResourceManager;

public class Devices extends AbstractModelObject implements TreeGroupInterface {

	/**
	 * Set by the DevicesGroup constructor or by setParent, otherwise null.
	 */
	private TreeGroupInterface m_Parent = null;
	private String m_Index = "";
	private String m_DeviceName = "";
	private String m_Address = "";
	private String m_SnmpVersion = "";
	private String m_Group = "";
	private String m_Status = "";
	private BasicClass m_DeviceClass = null;
	/**
	 * Icons are fetched per instance from SWTResourceManager; getImage picks among the green,
	 * yellow and grey ones.
	 */
	private final Image aliveIcon = SWTResourceManager.getImage(SNMP_Main.class, "/images/circle_green_24.png");
	private final Image deadIcon = SWTResourceManager.getImage(SNMP_Main.class, "/images/circle_grey_24.png");
	private final Image aliveNoSNMPIcon = SWTResourceManager.getImage(SNMP_Main.class, "/images/circle_yellow_24.png");
	private final Image busyIcon = SWTResourceManager.getImage(SNMP_Main.class, "/images/circle_red_24.png");
	private final Image unusedIcon = SWTResourceManager.getImage(SNMP_Main.class, "/images/circle_orange_24.png");
	private final Image unused1Icon = SWTResourceManager.getImage(SNMP_Main.class, "/images/circle_blue_24.png");

	public Devices() {
	}

	public Devices(String index, String deviceName) {
		super();
		m_Index = index;
		m_DeviceName = deviceName;
	}

	/**
	 * Copies the BasicClass fields once, so later changes to deviceClass are not seen here until a
	 * setter is called; deviceClass must not be null.
	 */
	public Devices(DevicesGroup DG,int Index, BasicClass deviceClass) {
		super();
		m_Parent = DG;
		m_Index = String.valueOf(Index);
		m_DeviceClass = deviceClass;
		m_DeviceName = deviceClass.deviceName;
		m_Address = deviceClass.address;
		m_SnmpVersion = deviceClass.snmpVersion;
		m_Group = deviceClass.group;
		m_Status = deviceClass.status;
	}
	
	public Devices(String index, String deviceName, String address, String snmpVersion, String group, String status, BasicClass deviceClass) {
		super();
		m_Index = index;
		m_DeviceName = deviceName;
		m_Address = address;
		m_SnmpVersion = snmpVersion;
		m_Group = group;
		m_Status = status;
		m_DeviceClass = deviceClass;
	}

	public String getIndex() {
		return m_Index;
	}

	public void setIndex(String index) {
		String oldValue = m_Index;
		m_Index = index;
		firePropertyChange("index", oldValue, index);
	}
	
	@Override
	public String getName() {
		return m_DeviceName;
	}
	
	/**
	 * Fires under "deviceName", the same property as setDeviceName, since both write the same
	 * field.
	 */
	@Override
	public void setName(String name) {
		String oldValue = m_DeviceName;
		m_DeviceName = name;
		firePropertyChange("deviceName", oldValue, name);
	}

	public String getDeviceName() {
		return m_DeviceName;
	}

	public void setDeviceName(String deviceName) {
		String oldValue = m_DeviceName;
		m_DeviceName = deviceName;
		firePropertyChange("deviceName", oldValue, deviceName);
	}

	@Override
	public String getAddress() {
		return m_Address;
	}

	@Override
	public void setAddress(String address) {
		String oldValue = m_Address;
		m_Address = address;
		firePropertyChange("address", oldValue, address);
	}

	@Override
	public String getSnmpVersion() {
		return m_SnmpVersion;
	}

	@Override
	public void setSnmpVersion(String snmpVersion) {
		String oldValue = m_SnmpVersion;
		m_SnmpVersion = snmpVersion;
		firePropertyChange("snmpVersion", oldValue, snmpVersion);
	}

	public String getGroup() {
		return m_Group;
	}
	
	public void setGroup(String group) {
		String oldValue = m_Group;
		m_Group = group;
		firePropertyChange("group", oldValue, group);
	}
	
	public String getStatus() {
		return m_Status;
	}

	public void setStatus(String status) {
		String oldValue = m_Status;
		m_Status = status;
		firePropertyChange("status", oldValue, status);
	}

	public BasicClass getDeviceClass() {
		return m_DeviceClass;
	}

	public void setDeviceClass(BasicClass deviceClass) {
		BasicClass oldValue = m_DeviceClass;
		m_DeviceClass = deviceClass;
		firePropertyChange("deviceClass", oldValue, deviceClass);
	}

	@Override
	public boolean hasChildren() {
		return false;
	}
	
	
	@Override
	public void setChildren(TreeGroupInterface Children) {
		
	}
	
	/**
	 * Returns null, not an empty list; callers should check hasChildren first.
	 */
	@Override
	public ArrayList<Devices> getChildren() {
		return null;
	}
	
	@Override
	public void setParent(TreeGroupInterface Parent) {
		// Reports a deviceClass change with a null old value, so listeners on deviceClass are
		// notified whenever the parent is set.
		this.m_Parent = Parent;
		firePropertyChange("deviceClass", null, m_DeviceClass);
	}
	
	@Override
	public TreeGroupInterface getParent() {
		return m_Parent;
	}
	
	@Override
	public Image getImage() {
		
		// valueOf needs m_Status to equal an APStatus constant name exactly, so an empty, null or
		// other string throws. "Online" gives the green icon, "NoSNMP" yellow, "Offline" grey, and
		// any other constant such as Changing gives null.
		switch (APStatus.valueOf(m_Status)) {
			case Online:
				return aliveIcon;
				
			case NoSNMP:
				return aliveNoSNMPIcon;
				
			case Offline:
				return deadIcon;
	
			default:
				return null;
			}
	}
	
}
