/*
 * A Zest graph whose single context menu is rebuilt on every selection. Clearing the selection
 * restores the graph menu, selecting an AP node swaps in the node menu, and selecting any other
 * item hides the menu. Both builders empty the menu before adding their Detail item, so repeated
 * selections do not stack items.
 */
package controlCenter.map;

import org.eclipse.gef4.zest.core.widgets.Graph;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class MapGraph extends Graph{

	/**
	 * Node type codes passed to addMapNode.
	 */
	public static final int Node_Type_AP= 1;
	public static final int Node_Type_Router= 2;
	
	private float scale = 1.0f;
	private Menu graphMenu = null;
	
	public MapGraph(Composite parent, int style) {
		super(parent, style);
		
		this.graphMenu = new Menu(this);
		this.setMenu(this.graphMenu);
		createDefaultGraphMenu();
		
		this.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (e.item == null) {
					createDefaultGraphMenu();
				} else if(e.item instanceof MapNode_AP) {
					MapNode_AP nodeClicked = (MapNode_AP) e.item;
					createAPNodeMenu(nodeClicked);
				} else {
					graphMenu.setVisible(false);
				}	
			}
		});
	}
	
	public void addMapNode(String nodeMac, int nodeType) {
		
	}
	
	public void addMapNode(String mac, int nodeType, Double X, Double Y) {
				
		// Creates the node on this graph with style 0, labelled with the MAC text.
		new MapNode_AP(this, 0, mac);
		
	}
	
	private void createDefaultGraphMenu() {
		
		// Disposes from the last index down so removing an item does not shift the indices still
		// to be visited.
		for (int i = this.graphMenu.getItemCount() - 1; i >= 0 ; i--) {
			this.graphMenu.getItem(i).dispose();
		}
		
		MenuItem detail = new MenuItem(this.graphMenu, SWT.PUSH);
		detail.setText("Detail");
		detail.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				System.out.println("Detail - Graph");				
			}
		});
	}
	
	private void createAPNodeMenu(MapNode_AP node) {
		
		for (int i = this.graphMenu.getItemCount() - 1; i >= 0 ; i--) {
			this.graphMenu.getItem(i).dispose();
		}
		
		MenuItem detail = new MenuItem(this.graphMenu, SWT.PUSH);
		detail.setText("Detail");
		detail.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				System.out.println("Detail - Node");				
			}
		});
	}	
}
