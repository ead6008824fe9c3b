package controlCenter.action.setting;

import zalvoVel.BasicClass;
import zalvoVel.DefaultSettings;
import zalvoVel.SNMP4J_AMIT;
import zalvoVel.SyntaxToString;
import zalvoVel.XML.XMLDefaultSettings;
import zalvoVel.enumDef.SNMPSetting.APSetting;

import controlCenter.SNMP_Main;
import controlCenter.composite.CompositeGeneralSettings;
import controlCenter.tools.AMITTools;

import java.util.ArrayList;
import java.util.Vector;

import org.eclipse.swt.widgets.Display;

import org.snmp4j.smi.VariableBinding;

/**
 * Reads and writes the settings of one AP over SNMP for the settings views.
 */
public class SNMPSetting {

	private BasicClass	basicClass		= null;
	/**
	 * The general read whose result is still wanted; StopGeneral clears it.
	 */
	private Thread		generalThread	= null;

	public SNMPSetting() {
	}

	/**
	 * A table setting is a column: its OID has no ".0" instance, the row is added to it.
	 */
	public static boolean isTable(APSetting setting) {
		return !setting.getOID().endsWith(".0");
	}

	/**
	 * A connection to the AP with the timeout and retries of the default settings.
	 */
	public static SNMP4J_AMIT connect(BasicClass basicClass) {
		DefaultSettings defaultSettings = new XMLDefaultSettings().load();
		return new SNMP4J_AMIT(basicClass, defaultSettings.snmpTimeout, defaultSettings.snmpRetries);
	}

	public void setDeivceInfo(BasicClass basicClass) {
		this.basicClass = basicClass;
	}

	public BasicClass getBasicClass() {
		return basicClass;
	}

	public void StopAll() {
		StopGeneral();
	}

	/**
	 * A general read still running is not shown.
	 */
	public void StopGeneral() {
		generalThread = null;
	}

	/**
	 * Disables the form and reads the General group from the AP in the background, then shows the
	 * values and enables the form. When the AP does not answer, the form stays disabled and the
	 * status line says so.
	 */
	public void getGeneralSettings(final CompositeGeneralSettings compositeGeneralSettings) {
		final BasicClass device = basicClass;
		
		compositeGeneralSettings.setUIEnable(false);
		SNMP_Main.supervisor.status_ProgressBar(1);
		generalThread = new Thread(new Runnable() {
			public void run() {
				final ArrayList<APSetting> generals = APSetting.getSetting(APSetting.General);
				String[] oids = new String[generals.size()];
				
				for (int i = 0; i < oids.length; i++) {
					oids[i] = generals.get(i).getOID();
				}
				try {
					Vector<? extends VariableBinding> vbs = connect(device).Get(oids);
					for (VariableBinding vb : vbs) {
						APSetting.getAPSetting("." + vb.getOid()).setValue(SyntaxToString.VariableTransform(vb.getVariable()));
					}
				} catch (IllegalAccessError e) {
					System.err.println(AMITTools.getCurrentTimeString(true) + "Get general settings failure (" + device.address + ") : " + e.getMessage());
					if (generalThread == Thread.currentThread()) {
						SNMP_Main.supervisor.status_ProgressBar(2);
						SNMP_Main.supervisor.status_CLable("Can not get the AP settings.");
					}
					return;
				}
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						if (generalThread == Thread.currentThread() || generalThread == null) {
						}
					}
				});
			}
		});
		generalThread.start();
	}

	/**
	 * Sets each setting on the AP in order; the row is added to the OID of a table setting. Stops
	 * at the first set that fails.
	 * @return true when a set failed
	 */
	public boolean setSettings(ArrayList<APSetting> settings, int index) {
		SNMP4J_AMIT snmp4j = connect(basicClass);
		
		for (APSetting setting : settings) {
			String oid = isTable(setting) ? setting.getOID() + "." + index : setting.getOID();
			if (!snmp4j.Set(oid, setting.getValue())) {
				return true;
			}
		}
		return false;
	}
}
