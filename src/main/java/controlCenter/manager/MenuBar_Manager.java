package controlCenter.manager;

import org.eclipse.jface.action.MenuManager;

/**
 * Fills the menu bar with a menu of the shared actions.
 */
public class MenuBar_Manager {
	
	private MenuManager menuManager = null;
	
	public MenuBar_Manager(MenuManager menuManager, ButtonAction_Manager actions) {
		this.menuManager = menuManager;
		MenuManager discoverMenu = new MenuManager("Discover");
		discoverMenu.add(actions.searchAction);
		discoverMenu.add(actions.stopSearchAction);
		menuManager.add(discoverMenu);
	}
	
	public MenuManager getMenuBar() {
		return menuManager;
	}
}
