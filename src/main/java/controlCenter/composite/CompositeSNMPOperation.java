/*
 * Lays out two label-and-combo rows: an editable address combo and a read-only SNMP version combo
 * listing SNMPVersion.toStringValues(). Both combos are public, so other code fills and reads
 * them; the constructor leaves the address list empty and selects no version.
 */
package controlCenter.composite;

import zalvoVel.enumDef.SNMPVersion;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Address and SNMP version of the device selected in the device tree.
 */
public class CompositeSNMPOperation extends Composite {
	
	public Combo comboAddress = null;
	public Combo comboSNMPVersion = null;
	
	public CompositeSNMPOperation(Composite parent, int style) {
		super(parent, style);
		// Columns of unequal width; each combo takes the row's spare horizontal space.
		setLayout(new GridLayout(2, false));
		
		new Label(this, SWT.NONE).setText("Address:");
		comboAddress = new Combo(this, SWT.DROP_DOWN);
		comboAddress.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		new Label(this, SWT.NONE).setText("SNMP Version:");
		// READ_ONLY limits the choice to the listed versions.
		comboSNMPVersion = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		comboSNMPVersion.setItems(SNMPVersion.toStringValues());
		comboSNMPVersion.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	}
}
