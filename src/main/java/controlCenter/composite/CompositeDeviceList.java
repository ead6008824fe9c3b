/*
 * The tree is built once in the constructor from the stored APs. createTree makes a root holding
 * one group node per APListGroup constant, and the content provider walks TreeGroupInterface
 * nodes, showing the root's children at the top level. The viewer is kept in a public static
 * field.
 */
package controlCenter.composite;

import zalvoVel.BasicClass;
import zalvoVel.XML.XMLDevice;
import zalvoVel.enumDef.APListGroup;

import controlCenter.manager.ButtonAction_Manager;
import controlCenter.model.Devices;
import controlCenter.model.DevicesGroup;
import controlCenter.model.TreeGroup;
import controlCenter.model.TreeGroupInterface;
import controlCenter.provider.GroupTreeLabelProvider;

import java.util.ArrayList;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

/**
 * The stored APs as a tree of their groups, below a tool bar of the shared actions.
 */
public class CompositeDeviceList extends Composite {
	
	/**
	 * Each construction replaces this with its own viewer, so it refers to the newest list.
	 */
	public static TreeViewer treeViewerDeviceList = null;
	/**
	 * Width the tool bar needs, in pixels.
	 */
	public int toolBarWidth = 0;
	
	public CompositeDeviceList(Composite parent, int style, ButtonAction_Manager actions) {
		super(parent, style);
		setLayout(new GridLayout(1, false));
		
		ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
		toolBarManager.add(actions.searchAction);
		toolBarManager.add(actions.stopSearchAction);
		ToolBar toolBar = toolBarManager.createControl(this);
		// Measured after both actions are added, from the bar's preferred size.
		toolBarWidth = toolBar.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		
		treeViewerDeviceList = new TreeViewer(this, SWT.BORDER | SWT.SINGLE);
		treeViewerDeviceList.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		treeViewerDeviceList.setContentProvider(new ITreeContentProvider() {
			@Override
			public Object[] getElements(Object inputElement) {
				// Top-level items are the input's children, so the root itself is never shown.
				return getChildren(inputElement);
			}
			
			@Override
			public Object[] getChildren(Object parentElement) {
				ArrayList<? extends TreeGroupInterface> children = ((TreeGroupInterface) parentElement).getChildren();
				// A node with null children yields an empty array rather than an exception.
				return children == null ? new Object[0] : children.toArray();
			}
			
			@Override
			public Object getParent(Object element) {
				return ((TreeGroupInterface) element).getParent();
			}
			
			@Override
			public boolean hasChildren(Object element) {
				return ((TreeGroupInterface) element).hasChildren();
			}
			
			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
			
			@Override
			public void dispose() {
			}
		});
		treeViewerDeviceList.setLabelProvider(new GroupTreeLabelProvider());
		treeViewerDeviceList.setInput(createTree());
		// Called after the input is set, so every group shows its APs open.
		treeViewerDeviceList.expandAll();
	}
	
	/**
	 * A root with one group per APListGroup constant, each holding the stored APs of that group.
	 */
	private TreeGroup createTree() {
		TreeGroup root = new TreeGroup("APs");
		ArrayList<BasicClass> devices = new XMLDevice().loadWhite();
		for (APListGroup group : APListGroup.values()) {
			DevicesGroup devicesGroup = new DevicesGroup(group.toString());
			for (int i = 0; i < devices.size(); i++) {
				// Matching compares the constant's string with the AP's group; an AP whose group
				// matches no constant, or is null, appears in no group.
				if (group.toString().equals(devices.get(i).group)) {
					// Each Devices node keeps i, the AP's position in the loaded list.
					devicesGroup.setChildren(new Devices(devicesGroup, i, devices.get(i)));
				}
			}
			// Every constant gets a node, even one with no APs.
			root.setChildren(devicesGroup);
		}
		return root;
	}
}
