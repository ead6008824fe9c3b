/*
 * Middle level of the device tree: a named group whose children must be Devices, with each added
 * child's parent set to this group. Address and SNMP version are not kept, so those getters return
 * "" and the setters do nothing. Only setName fires a change event, named "name".
 */
package controlCenter.model;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Image;

/**
 * A group of devices in the device tree. Its name is the name of an APListGroup constant.
 */
public class DevicesGroup extends AbstractModelObject implements TreeGroupInterface {
	
	private String m_Name = "";
	private TreeGroupInterface m_Parent = null;
	private ArrayList<Devices> m_Children = new ArrayList<Devices>();
	
	public DevicesGroup(String name) {
		m_Name = name;
	}
	
	@Override
	public String getName() {
		return m_Name;
	}
	
	@Override
	public void setName(String name) {
		String oldValue = m_Name;
		m_Name = name;
		firePropertyChange("name", oldValue, name);
	}
	
	@Override
	public String getAddress() {
		return "";
	}
	
	@Override
	public void setAddress(String address) {
	}
	
	@Override
	public String getSnmpVersion() {
		return "";
	}
	
	@Override
	public void setSnmpVersion(String snmpVersion) {
	}
	
	@Override
	public boolean hasChildren() {
		return !m_Children.isEmpty();
	}
	
	/**
	 * Children must be Devices.
	 */
	@Override
	public void setChildren(TreeGroupInterface Children) {
		// A child that is not a Devices throws ClassCastException here, before anything is added
		// or its parent is set. The same child can be added twice.
		m_Children.add((Devices) Children);
		Children.setParent(this);
	}
	
	@Override
	public ArrayList<Devices> getChildren() {
		// Returns the group's own list, so a caller's changes alter this group; they bypass
		// setParent.
		return m_Children;
	}
	
	@Override
	public void setParent(TreeGroupInterface Parent) {
		m_Parent = Parent;
	}
	
	@Override
	public TreeGroupInterface getParent() {
		return m_Parent;
	}
	
	@Override
	public Image getImage() {
		return null;
	}
}
