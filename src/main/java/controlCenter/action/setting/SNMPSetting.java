package controlCenter.action.setting;

import zalvoVel.BasicClass;
import zalvoVel.enumDef.SNMPSetting.APSetting;

import controlCenter.composite.CompositeGeneralSettings;

import java.util.ArrayList;

/**
 * Reads and writes the settings of one AP over SNMP for the settings views.
 */
public class SNMPSetting {

	private BasicClass	basicClass	= null;

	public SNMPSetting() {
	}

	public static boolean isTable(APSetting setting) {
		return false;
	}

	public void setDeivceInfo(BasicClass basicClass) {
		this.basicClass = basicClass;
	}

	public BasicClass getBasicClass() {
		return basicClass;
	}

	public void StopAll() {
	}

	public void StopGeneral() {
	}

	public void getGeneralSettings(CompositeGeneralSettings compositeGeneralSettings) {
	}

	/**
	 * Returns false on success.
	 */
	public boolean setSettings(ArrayList<APSetting> settings, int mode) {
		return true;
	}
}
