/*
 * Supplies text, icons, background colours and fonts for a tree of TreeGroup nodes, DevicesGroup
 * nodes and Devices leaves. Every method other than getImage, getForeground, getBackground and
 * getFont casts its element to TreeGroupInterface first. getText and getImage serve single-label
 * use, while the column methods serve the table form. Icons are loaded through SWTResourceManager
 * when the provider is created. The status icons match those in the device table: green for
 * online, yellow for NoSNMP, grey for offline.
 */
package controlCenter.provider;

import zalvoVel.enumDef.APListGroup;
import zalvoVel.enumDef.APStatus;

import controlCenter.SNMP_Main;
import controlCenter.model.Devices;
import controlCenter.model.DevicesGroup;
import controlCenter.model.TreeGroup;
import controlCenter.model.TreeGroupInterface;

import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

import thirdParty.org.eclipse.wb.swt.SWTResourceManager;

public class GroupTreeLabelProvider extends LabelProvider
		implements
			ILabelProvider,
			ITableLabelProvider,ITableFontProvider, ITableColorProvider{

	/**
	 * Icon
	 */
	private final Image trustedIcon = SWTResourceManager.getImage(SNMP_Main.class, "/images/trustedicon.png");
	private final Image knownIcon = SWTResourceManager.getImage(SNMP_Main.class, "/images/knownicon.png");
	private final Image rogueIcon = SWTResourceManager.getImage(SNMP_Main.class, "/images/rogueicon.png");	
	private final Image aliveIcon = SWTResourceManager.getImage(SNMP_Main.class, "/images/circle_green_24.png");
	private final Image deadIcon = SWTResourceManager.getImage(SNMP_Main.class, "/images/circle_grey_24.png");
	private final Image aliveNoSNMPIcon = SWTResourceManager.getImage(SNMP_Main.class, "/images/circle_yellow_24.png");
	private final Image busyIcon = SWTResourceManager.getImage(SNMP_Main.class, "/images/circle_red_24.png");
	private final Image unusedIcon = SWTResourceManager.getImage(SNMP_Main.class, "/images/circle_orange_24.png");
	private final Image unused1Icon = SWTResourceManager.getImage(SNMP_Main.class, "/images/circle_blue_24.png");

	/**
	 * Each provider has its own registry, and getFont asks it for bold variants of the system font
	 * by name.
	 */
	private FontRegistry registry = new FontRegistry();
	
	private int totalSize = -1;
	@Override
	public String getText(Object element) {
		// A device shows its address; a group or any other node shows its name.
		Devices macDevice;

		TreeGroupInterface node = (TreeGroupInterface) element;

		// what kind of attached device
		if (element instanceof DevicesGroup) {
			return node.getName();

		} else if (element instanceof Devices) {
			macDevice = (Devices) element;
			return macDevice.getAddress();
		} else {

			return node.getName();
		}

	}

	@Override
	public Image getImage(Object element) {
		// A group's name must match an APListGroup constant, or valueOf throws. A device's status
		// goes through APStatus.valueOf; statuses other than Online, NoSNMP and Offline, such as
		// Changing, get no icon.
		if (element instanceof DevicesGroup) {
			DevicesGroup devicesGroup = (DevicesGroup) element;
			switch(APListGroup.valueOf(devicesGroup.getName())) {
				case Trusted:
					return trustedIcon;
				case Known:
					return knownIcon;
				case Rogue:
					return rogueIcon;
				default:
					return null;
			}
			
		} else if (element instanceof Devices) {
			 Devices devices = (Devices) element;
			 switch(APStatus.valueOf(devices.getStatus())) {
				case Online : {
					return aliveIcon;
				}
				case NoSNMP : {
					return aliveNoSNMPIcon;
				}
				case Offline : {
					return deadIcon;
				}
			}			 
			 
		} 
		return null;
		
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		// Column 0 shows a device's address and column 1 its device name. Groups show their name
		// in both columns, and any column past 1 shows the node name for every kind of node.
		TreeGroupInterface node = (TreeGroupInterface) element;
		switch (columnIndex) {
		case 0:
			if (element instanceof TreeGroup) {
				return node.getName();
			} else if (element instanceof DevicesGroup) {
				return node.getName();
			} else if (element instanceof Devices) {
				Devices part = (Devices) element;
				return part.getAddress();
			}
			return null;
		case 1:
			if (element instanceof TreeGroup) {
				return node.getName();
			} else if (element instanceof DevicesGroup) {
				return node.getName();
			} else if (element instanceof Devices) {
				Devices part = (Devices) element;
				return part.getDeviceName();
			}
			return null;
		default:
			return node.getName();
		}
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		// The column icon comes from the node's own getImage, not from the icon fields above.
		return ((TreeGroupInterface) element).getImage();
	}

	@Override
	public Color getForeground(Object element, int columnIndex) {
		return null;
	}

	@Override
	public Color getBackground(Object element, int columnIndex) {
		// The background follows the node kind, using three different system title colours so
		// groups, subgroups and devices stand apart.
		if (element instanceof TreeGroup) {
			return SWTResourceManager.getColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT);
		} else if (element instanceof DevicesGroup) {
			return SWTResourceManager.getColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND);
		} else if (element instanceof Devices) {
			return SWTResourceManager.getColor(SWT.COLOR_TITLE_INACTIVE_FOREGROUND);
		} 
		return null;
	}

	@Override
	public Font getFont(Object element, int columnIndex) {

		if (element instanceof DevicesGroup) {
			// Only device groups get a bold font, built from the system font's first FontData
			// name. Display.getCurrent returns a display only on the UI thread, so this method
			// relies on being called there.
			return registry.getBold(Display.getCurrent().getSystemFont().getFontData()[0].getName());
		} 
		return null;
	}

}
