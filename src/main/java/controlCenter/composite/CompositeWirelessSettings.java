package controlCenter.composite;

import zalvoVel.enumDef.SNMPSetting.APSetting;

import java.util.ArrayList;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * WiFi Configuration of radio 1: the SSID and the security mode with its keys, in the proposal
 * section "WiFi". Only the fields of the selected mode are enabled, checked and taken.
 */
public class CompositeWirelessSettings extends CompositeSectionSettings {
	/**
	 * The modes in the order of their values (APSetting.AP1SecurityMode).
	 */
	private static final String[]	SECURITY_MODES	= {"None", "WEP", "WPA-PSK", "WPA2-PSK", "WPA2-Enterprise"};
	private static final int		WEP				= 1;
	private static final int		WPA_PSK			= 2;
	private static final int		WPA2_PSK		= 3;
	private static final int		WPA2_ENTERPRISE	= 4;
	
	public Combo comboSecurityMode;
	public Text textAP1SSID;
	public Text textAP1WEPKey;
	public Text textAP1PreshareKey;
	public Text textAP1RadiusServerIP;
	public Text textAP1RadiusPort;
	public Text textAP1RadiusSharedKey;

	public CompositeWirelessSettings(Composite parent, int style, CTabItem tabItem, boolean isProposal) {
		super(parent, style, isProposal, "WiFi", APSetting.WiFi);
		
		Label lblSSID = createLabel(null, "SSID");
		textAP1SSID = createText(lblSSID);
		
		Label lblSecurityMode = createLabel(lblSSID, "Security Mode");
		comboSecurityMode = createCombo(lblSecurityMode, SECURITY_MODES);
		comboSecurityMode.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				enableFields(true);
				fieldsChanged();
			}
		});
		
		Label lblWEPKey = createLabel(lblSecurityMode, "WEP Key");
		textAP1WEPKey = createText(lblWEPKey);
		Label lblPreshareKey = createLabel(lblWEPKey, "Pre-shared Key");
		textAP1PreshareKey = createText(lblPreshareKey);
		Label lblRadiusServerIP = createLabel(lblPreshareKey, "RADIUS Server IP");
		textAP1RadiusServerIP = createText(lblRadiusServerIP);
		Label lblRadiusPort = createLabel(lblRadiusServerIP, "RADIUS Port");
		textAP1RadiusPort = createText(lblRadiusPort);
		Label lblRadiusSharedKey = createLabel(lblRadiusPort, "RADIUS Shared Key");
		textAP1RadiusSharedKey = createText(lblRadiusSharedKey);
		
		createButtons(textAP1RadiusSharedKey, tabItem);
	}

	/**
	 * True for an IPv4 address in dotted decimal, e.g. "192.168.1.1".
	 */
	public static boolean isAddress(String address) {
		String[] parts = address.split("\\.", -1);
		if (parts.length != 4) return false;
		for (String part : parts) {
			if (!part.matches("[0-9]{1,3}") || Integer.parseInt(part) > 255) return false;
		}
		return true;
	}

	/**
	 * SSID of 1 to 32 characters; WEP key of 5 or 13 characters or 10 or 26 hex digits;
	 * pre-shared key of 8 to 63 characters; RADIUS server an address, port 1 to 65535, shared key
	 * not empty.
	 */
	@Override
	protected boolean checkFields() {
		String port = textAP1RadiusPort.getText();
		
		// Not short-circuited, so that every field gets its colour.
		return check(textAP1SSID, textAP1SSID.getText().length() > 0 && textAP1SSID.getText().length() <= 32)
				& check(textAP1WEPKey, textAP1WEPKey.getText().matches(".{5}|.{13}|[0-9A-Fa-f]{10}|[0-9A-Fa-f]{26}"))
				& check(textAP1PreshareKey, textAP1PreshareKey.getText().length() >= 8 && textAP1PreshareKey.getText().length() <= 63)
				& check(textAP1RadiusServerIP, isAddress(textAP1RadiusServerIP.getText()))
				& check(textAP1RadiusPort, port.matches("[0-9]{1,5}") && Integer.parseInt(port) >= 1 && Integer.parseInt(port) <= 65535)
				& check(textAP1RadiusSharedKey, textAP1RadiusSharedKey.getText().length() > 0);
	}

	@Override
	protected void enableFields(boolean enabled) {
		int mode = comboSecurityMode.getSelectionIndex();
		
		textAP1SSID.setEnabled(enabled);
		comboSecurityMode.setEnabled(enabled);
		textAP1WEPKey.setEnabled(enabled && mode == WEP);
		textAP1PreshareKey.setEnabled(enabled && (mode == WPA_PSK || mode == WPA2_PSK));
		textAP1RadiusServerIP.setEnabled(enabled && mode == WPA2_ENTERPRISE);
		textAP1RadiusPort.setEnabled(enabled && mode == WPA2_ENTERPRISE);
		textAP1RadiusSharedKey.setEnabled(enabled && mode == WPA2_ENTERPRISE);
	}

	/**
	 * The SSID, the mode and the enabled keys; the other settings keep no value. Empty when a field
	 * is invalid.
	 */
	@Override
	public ArrayList<APSetting> getUIValues() {
		ArrayList<APSetting> settings = APSetting.getSetting(APSetting.WiFi);
		
		if (!checkFields()) {
			settings.clear();
			return settings;
		}
		for (APSetting setting : settings) {
			switch (setting) {
				case AP1SSID:
					setting.setValue(textAP1SSID.getText());
					break;
				case AP1SecurityMode:
					setting.setValue(String.valueOf(comboSecurityMode.getSelectionIndex()));
					break;
				case AP1WEPKey:
					setValue(setting, textAP1WEPKey);
					break;
				case AP1PreshareKey:
					setValue(setting, textAP1PreshareKey);
					break;
				case AP1RadiusServerIP:
					setValue(setting, textAP1RadiusServerIP);
					break;
				case AP1RadiusPort:
					setValue(setting, textAP1RadiusPort);
					break;
				case AP1RadiusSharedKey:
					setValue(setting, textAP1RadiusSharedKey);
					break;
				default:
					break;
			}
		}
		return settings;
	}

	private void setValue(APSetting setting, Text text) {
		if (text.getEnabled())
			setting.setValue(text.getText());
	}

	/**
	 * A missing value shows as empty, a missing mode as None.
	 */
	@Override
	public void setUIValue(ArrayList<APSetting> settings) {
		if (isDisposed()) {
			return;
		}
		for (APSetting setting : settings) {
			String value = (setting.getValue() == null ? "" : setting.getValue());
			switch (setting) {
				case AP1SSID:
					textAP1SSID.setText(value);
					break;
				case AP1SecurityMode:
					comboSecurityMode.select(value.length() > 0 ? Integer.parseInt(value) : 0);
					break;
				case AP1WEPKey:
					textAP1WEPKey.setText(value);
					break;
				case AP1PreshareKey:
					textAP1PreshareKey.setText(value);
					break;
				case AP1RadiusServerIP:
					textAP1RadiusServerIP.setText(value);
					break;
				case AP1RadiusPort:
					textAP1RadiusPort.setText(value);
					break;
				case AP1RadiusSharedKey:
					textAP1RadiusSharedKey.setText(value);
					break;
				default:
					break;
			}
		}
		// The mode decides the fields again, as far as the form is enabled.
		enableFields(comboSecurityMode.getEnabled());
		fieldsChanged();
	}
}
