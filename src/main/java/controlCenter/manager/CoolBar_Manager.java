/*
 * Builds a flat tool bar holding the search and stop-search actions and adds it to the given cool
 * bar manager, which is kept and handed back by getCoolBar.
 */
package controlCenter.manager;

import org.eclipse.jface.action.CoolBarManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;

/**
 * Fills the cool bar with a tool bar of the shared actions.
 */
public class CoolBar_Manager {
	
	private CoolBarManager coolBarManager = null;
	
	public CoolBar_Manager(CoolBarManager coolBarManager, ButtonAction_Manager actions) {
		this.coolBarManager = coolBarManager;
		ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
		// These are the same action objects the menu bar uses, so enabling or disabling one shows
		// in both places.
		toolBarManager.add(actions.searchAction);
		toolBarManager.add(actions.stopSearchAction);
		coolBarManager.add(toolBarManager);
	}
	
	public CoolBarManager getCoolBar() {
		return coolBarManager;
	}
}
