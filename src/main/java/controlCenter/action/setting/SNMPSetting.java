package controlCenter.action.setting;

import zalvoVel.BasicClass;
import zalvoVel.DefaultSettings;
import zalvoVel.SNMP4J_AMIT;
import zalvoVel.SyntaxToString;
import zalvoVel.XML.XMLDefaultSettings;
import zalvoVel.XML.XMLDevice;
import zalvoVel.enumDef.SNMPSetting.APSetting;

import controlCenter.SNMP_Main;
import controlCenter.composite.CompositeGeneralSettings;
import controlCenter.proposal.ProposalParser;
import controlCenter.tools.AMITTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.swt.widgets.Display;

import org.snmp4j.smi.VariableBinding;

/**
 * Reads and writes the settings of one AP over SNMP for the settings views.
 */
public class SNMPSetting {

	/**
	 * The settings of each group, taken once: APSetting.getSetting resets the values that the views
	 * may be using.
	 */
	private static final ArrayList<APSetting>	GENERAL			= APSetting.getSetting(APSetting.General);
	private static final ArrayList<APSetting>	WIFI			= APSetting.getSetting(APSetting.WiFi);
	private static final ArrayList<APSetting>	WIFI_ADVANCED	= APSetting.getSetting(APSetting.WiFiAdvanced);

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
	private static SNMP4J_AMIT connect(BasicClass basicClass) {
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
	 * values and enables the form. When the AP does not answer, the status line says so and only
	 * Refresh is enabled again.
	 */
	public void getGeneralSettings(final CompositeGeneralSettings compositeGeneralSettings) {
		final BasicClass device = basicClass;
		
		compositeGeneralSettings.setUIEnable(false);
		SNMP_Main.supervisor.status_ProgressBar(1);
		SNMP_Main.supervisor.status_CLable("Get AP settinging...");
		generalThread = new Thread() {
			@Override
			public void run() {
				final Thread self = this;
				final ArrayList<APSetting> generals = new ArrayList<APSetting>(GENERAL);
				final String[] values = new String[generals.size()];
				boolean success = true;
				
				try {
					// The answer keeps the order of the OIDs.
					Vector<? extends VariableBinding> vbs = connect(device).Get(getOIDs(generals));
					for (int i = 0; i < values.length; i++) {
						values[i] = SyntaxToString.VariableTransform(vbs.get(i).getVariable());
					}
				} catch (IllegalAccessError e) {
					System.err.println(AMITTools.getCurrentTimeString(true) + "Get general settings failure (" + device.address + ") : " + e.getMessage());
					success = false;
				}
				final boolean done = success;
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						// A stopped read, or a form closed meanwhile, is not shown.
						if (generalThread != self || compositeGeneralSettings.isDisposed()) {
							return;
						}
						SNMP_Main.supervisor.status_ProgressBar(2);
						if (done) {
							// The values are set here on the UI thread, so nothing can reset them
							// before the form reads them.
							for (int i = 0; i < values.length; i++) {
								generals.get(i).setValue(values[i]);
							}
							compositeGeneralSettings.setUIValue(generals);
							compositeGeneralSettings.setUIEnable(true);
							SNMP_Main.supervisor.status_CLable("");
						} else {
							compositeGeneralSettings.btnGeneralRefresh.setEnabled(true);
							SNMP_Main.supervisor.status_CLable("Can not get the AP settings.");
						}
					}
				});
			}
		};
		generalThread.start();
	}

	/**
	 * Reads the WiFi and WiFi Advanced groups of the stored AP with this MAC into a proposal with
	 * the sections "WiFi" and "WiFiAdvanced", whose file is ./config/Cache/MAC.txt. Null when the
	 * AP is not stored or does not answer.
	 */
	public static ProposalParser getWiFiProposal(String mac) {
		BasicClass device = new XMLDevice().findFirstDevice("MAC", mac);
		ProposalParser parser = new ProposalParser("./config/Cache/" + mac.replace(":", "") + ".txt");
		
		if (device == null)
			return null;
		try {
			SNMP4J_AMIT snmp4j = connect(device);
			parser.updateData("WiFi", getEntries(snmp4j, WIFI));
			parser.updateData("WiFiAdvanced", getEntries(snmp4j, WIFI_ADVANCED));
		} catch (IllegalAccessError e) {
			System.err.println(AMITTools.getCurrentTimeString(true) + "Get WiFi settings failure (" + device.address + ") : " + e.getMessage());
			return null;
		}
		return parser;
	}

	/**
	 * The proposal entries "oid type value" of the settings read from the AP, keyed by oid.
	 */
	private static HashMap<String, String> getEntries(SNMP4J_AMIT snmp4j, ArrayList<APSetting> settings) {
		HashMap<String, String> entries = new HashMap<String, String>();
		Vector<? extends VariableBinding> vbs = snmp4j.Get(getOIDs(settings));
		
		for (int i = 0; i < settings.size(); i++) {
			String oid = settings.get(i).getOID().substring(ProposalParser.OID_PREFIX.length());
			entries.put(oid, oid + " " + settings.get(i).getType() + " " + SyntaxToString.VariableTransform(vbs.get(i).getVariable()));
		}
		return entries;
	}

	private static String[] getOIDs(ArrayList<APSetting> settings) {
		String[] oids = new String[settings.size()];
		
		for (int i = 0; i < oids.length; i++) {
			oids[i] = settings.get(i).getOID();
		}
		return oids;
	}

	/**
	 * Sets each setting that has a value on the AP, in order; the row is added to the OID of a
	 * table setting. Stops at the first set that fails.
	 * @return true when a set failed
	 */
	public boolean setSettings(ArrayList<APSetting> settings, int index) {
		SNMP4J_AMIT snmp4j = connect(basicClass);
		
		for (APSetting setting : settings) {
			if (setting.getValue() == null)
				continue;
			String oid = isTable(setting) ? setting.getOID() + "." + index : setting.getOID();
			if (!snmp4j.Set(oid, setting.getValue())) {
				return true;
			}
		}
		return false;
	}
}
