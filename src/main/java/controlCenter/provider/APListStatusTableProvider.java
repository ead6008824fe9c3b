/*
 * Keeps an ordered list of rows, each an APListStatusElement or a plain String, and mirrors every
 * add, update and remove into a JFace TableViewer. The same object acts as the viewer's content
 * provider and label provider. getElements hands the viewer a snapshot of the list, and
 * getColumnText turns each row into column strings. A viewer must be set, through the constructor
 * or setTableViewer, before rows are added, updated or removed, since those methods call it
 * directly. dispose empties the list and drops the viewer, after which isDispose reports true.
 */
package controlCenter.provider;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class APListStatusTableProvider extends LabelProvider
		implements
			IStructuredContentProvider,
			ITableLabelProvider{

	/**
	 * Column indices start at 1, so column 0 of a status row gets no text and falls through to the
	 * empty string.
	 */
	private final int Index = 1;
	private final int Channel = 2;
	private final int Upload = 3;
	private final int Download = 4;
	private final int OnlineUsers = 5;
	private final int CPU = 6;
	private final int Memory = 7;
	private final int ConnectingTime = 8;
	private TableViewer tableViewer;
	private ArrayList<Object> elements;

	public APListStatusTableProvider() {
		this(null);
	}

	public APListStatusTableProvider(TableViewer tableViewer) {
		elements = new ArrayList<Object>();
		this.tableViewer = tableViewer;
	}
	
	/**
	 * Returns true both when no viewer is attached and when the viewer's SWT table is already
	 * disposed.
	 */
	public boolean isDispose() {
		if(tableViewer != null) {
			return tableViewer.getTable().isDisposed();
		}
		return true;
	}

	@Override
	public void dispose() {
		elements.clear();
		tableViewer = null;
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

	}

	@Override
	public Object[] getElements(Object input) {
		Object[] objects = new Object[elements.size()];
		elements.toArray(objects);
		return objects;
	}
	
	public void clear() {
		while(elements.size() > 0) {
			// Goes through removeElement so that each row also leaves the viewer, text rows too.
			removeElement(elements.get(0));
		}
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		if (element instanceof APListStatusElement) {
			APListStatusElement part = (APListStatusElement) element;
			switch (columnIndex) {
			case Index:
				return part.getIndex()+"";
			case Channel:
				return part.getChannel()+"";
			case Upload:
				return part.getUploadTraffic();			
			case Download:
				return part.getDownloadTraffic();
			case OnlineUsers:
				return part.getOnlineUsers()+"";
			case CPU:
				return part.getCPU();
			case Memory:
				return part.getMemory();
			case ConnectingTime:
				return part.getWorkTime();			

			}
		} else {
			// A row that is not a status element is cast to String, and that same text appears in
			// every column.
			return (String) element;
		}
		// Reached for status rows whose column index is outside 1 to 8, such as column 0.
		return "";
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public void setTableViewer(TableViewer tableViewer) {
		this.tableViewer = tableViewer;
	}

	public synchronized void addElement(APListStatusElement e) {
		elements.add(e);		
		tableViewer.add(e);
	}
	public void addElement(String e) {
		elements.add(e);		
		tableViewer.add(e);
	}	
	
	/**
	 * Acts only when indext is below the list size; it replaces the row, refreshes that item, then
	 * re-sets the same input so the viewer reads getElements again.
	 */
	public synchronized void updateItme(APListStatusElement e, int indext) {
		if(elements.size() > indext) {
			elements.set(indext, e);
			tableViewer.update(e, null);
			tableViewer.setInput(tableViewer.getInput());
		}
	}	
	public void removeElement(Object e) {
		// ArrayList.remove(Object) drops only the first row equal to e.
		elements.remove(e);
		tableViewer.remove(e);
	}

	public Object getElement(int indext) {
		// Returns null instead of throwing when indext is at or past the end of the list.
		return indext < elements.size()?elements.get(indext):null;
	}
	
}
