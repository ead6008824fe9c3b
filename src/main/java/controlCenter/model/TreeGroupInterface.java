package controlCenter.model;

import java.util.ArrayList;

import org.eclipse.swt.graphics.Image;

/**
 * Node of the device tree: the root, a group of devices or a device.
 */
public interface TreeGroupInterface {
	
	public String getName();
	
	public void setName(String name);
	
	public String getAddress();
	
	public void setAddress(String address);
	
	public String getSnmpVersion();
	
	public void setSnmpVersion(String snmpVersion);
	
	public boolean hasChildren();
	
	/**
	 * Adds a child to this node.
	 */
	public void setChildren(TreeGroupInterface children);
	
	public ArrayList<? extends TreeGroupInterface> getChildren();
	
	public void setParent(TreeGroupInterface parent);
	
	public TreeGroupInterface getParent();
	
	public Image getImage();
}
