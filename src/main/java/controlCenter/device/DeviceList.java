package controlCenter.device;

import zalvoVel.BasicClass;
import zalvoVel.XML.XMLDevice;

import controlCenter.SNMP_Main;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored APs and the index of the one selected, for the tab-folder layout.
 */
public class DeviceList {
	
	public static List<BasicClass> deviceArray = new ArrayList<BasicClass>();
	public static int deviceListIndex = 0;
	
	/**
	 * Loads the APs stored in DeviceSettings.xml that are not black-listed.
	 */
	public DeviceList() {
		deviceArray = new XMLDevice().loadWhite();
		deviceListIndex = 0;
	}
	
	public static void stopDiscover() {
		SNMP_Main.cling_Manager.amitSSDP.stopSearch();
	}
}
