/*
 * Backs the device table, whose rows are BasicClass devices or plain Strings. It supplies name,
 * MAC, IP and model text, a status icon in the Name column, and cell-editing callbacks. Devices
 * are unique by MAC: addElement skips duplicates and getElementIndex looks them up by MAC.
 * updateItme swaps in a row and refreshes the viewer while keeping the selection. modify edits a
 * copy of a device, passes the old and new devices to XMLDevice.edit, replaces the row, then
 * notifies SNMPObserverManager.
 */
package controlCenter.provider;

import zalvoVel.BasicClass;
import zalvoVel.XML.XMLDevice;
import zalvoVel.enumDef.APStatus;

import controlCenter.SNMP_Main;
import controlCenter.composite.CopyOfCompositeDeviceList;
import controlCenter.observer.SNMPObserverManager;
import controlCenter.tools.AMITTools;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TableItem;

import thirdParty.org.eclipse.wb.swt.SWTResourceManager;

public class APListTableProvider extends LabelProvider
		implements
			IStructuredContentProvider,
			ITableLabelProvider,
			ICellModifier {

	private final int IP = 3;
	private final int MAC = 2;
	private final int Model = 4;
	/**
	 * Column indices start at 1, so column 0 of a device row gets no text.
	 */
	private final int Name = 1;
	
	public TableViewer tableViewer;
	private ArrayList<Object> elements;

	public APListTableProvider() {
		this(null);
	}

	public APListTableProvider(TableViewer tableViewer) {
		elements = new ArrayList<Object>();
		this.tableViewer = tableViewer;
	}

	@Override
	public void dispose() {
		elements.clear();
		tableViewer = null;
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// A provider passed as the viewer's new input is registered with SNMP_Main.supervisor; any
		// other input is ignored.
		if (newInput instanceof APListTableProvider) {
			SNMP_Main.supervisor.setAPListTableProvider((APListTableProvider) newInput);
		}
	}

	@Override
	public Object[] getElements(Object input) {
		Object[] objects = new Object[elements.size()];
		elements.toArray(objects);
		return objects;
	}
	
	/**
	 * Matches on MAC string equality, not object identity, and skips String rows; it returns -1
	 * when no device has that MAC.
	 */
	public int getElementIndex(BasicClass origin) {
		for(Object object : elements) {
			if(object instanceof BasicClass) {
				BasicClass part = (BasicClass) object;
				if(part.mac.equals(origin.mac)) {
					return elements.indexOf(object);
				}
			}
		}
		return -1;
	}
	@Override
	public String getColumnText(Object element, int columnIndex) {
		if (element instanceof BasicClass) {
			BasicClass part = (BasicClass) element;
			switch (columnIndex) {
			case Name:
				return part.deviceName;
			case MAC:
				return part.mac;
			case IP:
				return part.address;
			case Model:
				return AMITTools.getCustomModelNameFromModel(part.model);
			}
		} else {
			return (String) element;
		}
		return "";
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		
		// Only the Name column has an icon. A device whose black flag is set always shows red.
		// Otherwise its status string is parsed with APStatus.valueOf, so it must name a constant
		// exactly, or IllegalArgumentException is thrown. NoSNMP and Changing share the yellow
		// icon.
		if (element instanceof BasicClass) {
			BasicClass part = (BasicClass) element;
			switch (columnIndex) {
			case Name:
				if (!part.black) {
					System.err.println(String.format("Sam(light) = (%2$s)%1$s", part.mac, part.status));
					
					switch (APStatus.valueOf(part.status)) {
						case Online : {
							return SWTResourceManager.getImage(TableItem.class,
									"/images/circle_green_24.png");
						}
						case NoSNMP : {
							return SWTResourceManager.getImage(TableItem.class,
									"/images/circle_yellow_24.png");
						}
						case Offline : {
							return SWTResourceManager.getImage(TableItem.class,
									"/images/circle_grey_24.png");
						}
						case Changing : {
							return SWTResourceManager.getImage(TableItem.class,
									"/images/circle_yellow_24.png");
						}
					}
					// Reached for status constants that the switch does not list.
					return null;
				} else {
					return SWTResourceManager.getImage(TableItem.class,
							"/images/circle_red_24.png");
				}
			}
		}
		return null;
	}

	public void setTableViewer(TableViewer tableViewer) {
		this.tableViewer = tableViewer;
	}

	public void addElement(BasicClass e) {
		// Rejects a device whose MAC already appears in the list, so each MAC has at most one row;
		// String rows are added without this check.
		for(Object object : elements) {
			if(object instanceof BasicClass) {
				BasicClass part = (BasicClass) object;
				if(part.mac.equals(e.mac)) {
					return;
				}
			}
		}
		elements.add(e);		
		tableViewer.add(e);
	}
	
	public void addElement(String e) {
		elements.add(e);		
		tableViewer.add(e);
	}	
	
	public void updateItme(BasicClass e, int indext) {
		// Negative or out-of-range indext does nothing. The table's parent must be a
		// CopyOfCompositeDeviceList. Its selection listener is detached while the input is reset,
		// so the refresh fires no selection event. The old selection is then restored by index
		// before the listener is added back.
		if(indext >= 0)
		if(elements.size() > indext) {
			elements.set(indext, e);
			int select = this.tableViewer.getTable().getSelectionIndex();
			CopyOfCompositeDeviceList composite = (CopyOfCompositeDeviceList) this.tableViewer.getTable().getParent();
			this.tableViewer.removeSelectionChangedListener(composite.tableSelectionChangedListener);
			this.tableViewer.setInput(this.tableViewer.getInput());
			this.tableViewer.getTable().setSelection(select);
			this.tableViewer.addSelectionChangedListener(composite.tableSelectionChangedListener);
		}
	}	
	public void removeElement(BasicClass e) {
		elements.remove(e);
		tableViewer.remove(e);
	}

	@Override
	public boolean canModify(Object element, String property) {
		// Finds the property's position among the viewer's column properties. Each of the four
		// columns, and any property that is not found, answers false.
		Object[] objects = tableViewer.getColumnProperties();
		for (int i = 0; i < objects.length; i++) {
			if (((String) objects[i]).equals(property)) {
				switch (i) {
					case Name : {
						return false;
					}

					case MAC : {
						return false;
					}
					case IP : {
						return false;
					}
					case Model : {
						return false;
					}
											
				}
			}
		}
		return false;
	}

	@Override
	public Object getValue(Object element, String property) {
		// Only the Name column yields a value: the device name, or the String row itself. Any
		// other element in that column falls through into the MAC case and gets null.
		Object[] objects = tableViewer.getColumnProperties();
		for (int i = 0; i < objects.length; i++) {
			if (((String) objects[i]).equals(property)) {
				switch (i) {
					case Name : {
						if (element instanceof BasicClass) {
							BasicClass part = (BasicClass) element;
							return part.deviceName;
						} else if (element instanceof String) {
							return element;
						}
					}
					case MAC : {
						return null;
					}
					case IP : {
						return null;
					}
					case Model : {
						return null;
					}						
				}
				return null;
			}
		}
		return null;
	}

	@Override
	public void modify(Object element, String property, Object value) {
		//check the item type 
		TableItem tableItem = (TableItem) element;
		if (tableItem.getData() instanceof BasicClass) {
			XMLDevice xmlDevice = new XMLDevice();
			// The edit goes into a copy made by the copy constructor, so the stored device stays
			// unchanged until XMLDevice.edit receives both the old and the new device.
			BasicClass newPart = new BasicClass((BasicClass) tableItem.getData());
			Object[] objects = tableViewer.getColumnProperties();
			for (int i = 0; i < objects.length; i++) {
				if (((String) objects[i]).equals(property)) {
					// Only a Name edit changes the copy; any other property leaves it equal to the
					// original.
					switch (i) {
						case Name : {
							newPart.deviceName = (String) value;
							break;
						}							
					}
				}
			}
			
			xmlDevice.edit((BasicClass) tableItem.getData(), newPart);
			for(int i=0;i<elements.size();i++) {
				// Rows are matched with equals against the item's data, and only the first match
				// is replaced.
				if(elements.get(i).equals(tableItem.getData())) {
					updateItme(newPart, i);
					tableViewer.setInput(tableViewer.getInput());
					break;
				}
			}
			// Observers are notified after the table is refreshed, and they get the new copy
			// rather than the old device.
			SNMPObserverManager.getDefault().informDeviceValueChanged(newPart);
		}
	}

}
