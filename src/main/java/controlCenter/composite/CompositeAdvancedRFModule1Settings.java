/*
 * Each setting maps to one combo. getUIValues writes the channel as its index and the power as its
 * item text, and setUIValue selects by item text, falling back to the first item.
 */
package controlCenter.composite;

import zalvoVel.enumDef.SNMPSetting.APSetting;

import java.util.ArrayList;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * WiFi Advanced Configuration of radio 1: its channel and transmit power, in the proposal section
 * "WiFiAdvanced".
 */
public class CompositeAdvancedRFModule1Settings extends CompositeSectionSettings {
	/**
	 * Item i is channel i; 0 is Auto.
	 */
	private static final String[]	CHANNELS	= {"Auto", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13"};
	/**
	 * Unlike the channel, a power is stored as the item text itself, such as "75".
	 */
	private static final String[]	TX_POWERS	= {"100", "75", "50", "25"};
	
	public Combo comboChannel;
	public Combo comboTxPower;

	public CompositeAdvancedRFModule1Settings(Composite parent, int style, CTabItem tabItem, boolean isProposal) {
		super(parent, style, isProposal, "WiFiAdvanced", APSetting.WiFiAdvanced);
		
		Label lblChannel = createLabel(null, "Channel");
		comboChannel = createCombo(lblChannel, CHANNELS);
		Label lblTxPower = createLabel(lblChannel, "Transmit Power (%)");
		comboTxPower = createCombo(lblTxPower, TX_POWERS);
		
		createButtons(comboTxPower, tabItem);
	}

	/**
	 * Both are chosen from lists, so always valid.
	 */
	@Override
	protected boolean checkFields() {
		return true;
	}

	@Override
	protected void enableFields(boolean enabled) {
		comboChannel.setEnabled(enabled);
		comboTxPower.setEnabled(enabled);
	}

	@Override
	public ArrayList<APSetting> getUIValues() {
		ArrayList<APSetting> settings = APSetting.getSetting(APSetting.WiFiAdvanced);
		
		for (APSetting setting : settings) {
			switch (setting) {
				case RF1Channel:
					// The index is the channel number: "Auto" gives "0", and item "6" gives "6".
					setting.setValue(String.valueOf(comboChannel.getSelectionIndex()));
					break;
				case RF1TxPower:
					setting.setValue(comboTxPower.getItem(comboTxPower.getSelectionIndex()));
					break;
				default:
					break;
			}
		}
		return settings;
	}

	/**
	 * A missing or unknown value shows as the first item.
	 */
	@Override
	public void setUIValue(ArrayList<APSetting> settings) {
		// Values may arrive after the form has closed; then nothing is set.
		if (isDisposed()) {
			return;
		}
		for (APSetting setting : settings) {
			switch (setting) {
				case RF1Channel:
					select(comboChannel, setting.getValue());
					break;
				case RF1TxPower:
					select(comboTxPower, setting.getValue());
					break;
				default:
					break;
			}
		}
	}

	private void select(Combo combo, String value) {
		// Selecting item 0 first covers a value that is not found: a channel read back as "0"
		// matches no item text, so Auto stays selected, while "6" selects index 6.
		combo.select(0);
		if (value != null && combo.indexOf(value) >= 0)
			combo.select(combo.indexOf(value));
	}
}
