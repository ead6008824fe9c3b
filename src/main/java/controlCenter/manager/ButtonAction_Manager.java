package controlCenter.manager;

import controlCenter.SNMP_Main;
import controlCenter.composite.CompositeSNMPOperation;

import org.eclipse.jface.action.Action;

/**
 * The actions shared by the cool bar, the menu bar and the device list.
 */
public class ButtonAction_Manager {
	
	public final Action searchAction = new Action("Search APs") {
		@Override
		public void run() {
			SNMP_Main.cling_Manager.amitSSDP.startSearch();
		}
	};
	
	public final Action stopSearchAction = new Action("Stop Search") {
		@Override
		public void run() {
			SNMP_Main.cling_Manager.amitSSDP.stopSearch();
		}
	};
	
	private CompositeSNMPOperation compositeSNMPOperation = null;
	
	public ButtonAction_Manager() {
	}
	
	/**
	 * Keeps the SNMP operation view of the tab-folder layout.
	 */
	public void updateComposite(CompositeSNMPOperation composite) {
		compositeSNMPOperation = composite;
	}
}
