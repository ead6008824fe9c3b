package controlCenter.composite;

import zalvoVel.BasicClass;
import zalvoVel.enumDef.SNMPSetting.APSetting;

import controlCenter.SNMP_Main;
import controlCenter.proposal.ProposalParser;
import controlCenter.tools.AMITTools;
import controlCenter.ui_interface.UISettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import thirdParty.org.eclipse.wb.swt.SWTResourceManager;

/**
 * A settings tab of one APSetting group kept in one proposal section: the WiFi tabs of
 * CompositeDeviceSettings. In the AP List it shows the AP's settings cached by the supervisor,
 * Apply sets them on the AP and Refresh reads them again; in proposal mode both buttons are
 * hidden. A subclass builds its fields with the create methods, then calls createButtons.
 */
public abstract class CompositeSectionSettings extends ScrolledComposite implements UISettings {
	protected boolean isProposal = false;
	protected Composite content;
	public Button btnApply;
	public Button btnRefresh;
	private String section;
	private APSetting group;
	private ProposalParser proposalParse;
	/**
	 * Checks the fields again after each change.
	 */
	protected ModifyListener modifyListener = new ModifyListener() {
		@Override
		public void modifyText(ModifyEvent event) {
			fieldsChanged();
		}
	};

	protected CompositeSectionSettings(Composite parent, int style, boolean isProposal, String section, APSetting group) {
		super(parent, style);
		this.isProposal = isProposal;
		this.section = section;
		this.group = group;
		setExpandHorizontal(true);
		setExpandVertical(true);
		content = new Composite(this, SWT.NONE);
		content.setLayout(new FormLayout());
	}

	/**
	 * Colours each field black when it is valid or disabled, red otherwise.
	 * @return true when all fields are
	 */
	protected abstract boolean checkFields();

	/**
	 * Enables the fields; when enabling, only those the other values allow.
	 */
	protected abstract void enableFields(boolean enabled);

	/**
	 * A label in the left column, 30 pixels below the one above, or at the top for null.
	 */
	protected Label createLabel(Label above, String text) {
		Label label = new Label(content, SWT.NONE);
		label.setFont(AMITTools.getProperFont(getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		label.setText(text);
		FormData fd_label = new FormData();
		fd_label.top = (above == null ? new FormAttachment(0, 30) : new FormAttachment(above, 30));
		fd_label.left = new FormAttachment(50, -200);
		fd_label.right = new FormAttachment(50, -40);
		label.setLayoutData(fd_label);
		return label;
	}

	/**
	 * A text box right of the label.
	 */
	protected Text createText(Label label) {
		Text text = new Text(content, SWT.BORDER);
		text.setFont(AMITTools.getProperFont(getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		FormData fd_text = new FormData();
		fd_text.top = new FormAttachment(label, -3, SWT.TOP);
		fd_text.left = new FormAttachment(label, 10);
		fd_text.right = new FormAttachment(label, 200, SWT.RIGHT);
		text.setLayoutData(fd_text);
		text.addModifyListener(modifyListener);
		return text;
	}

	/**
	 * A read-only combo of the items right of the label.
	 */
	protected Combo createCombo(Label label, String[] items) {
		Combo combo = new Combo(content, SWT.READ_ONLY);
		combo.setItems(items);
		combo.setFont(AMITTools.getProperFont(getDisplay(), AMITTools.FontSize_SS, SWT.NORMAL));
		FormData fd_combo = new FormData();
		fd_combo.top = new FormAttachment(label, -3, SWT.TOP);
		fd_combo.left = new FormAttachment(label, 10);
		fd_combo.right = new FormAttachment(label, 200, SWT.RIGHT);
		combo.setLayoutData(fd_combo);
		return combo;
	}

	/**
	 * Adds Apply and Refresh below the field, hidden in proposal mode, and makes this the tab's
	 * control.
	 */
	protected void createButtons(Control above, CTabItem tabItem) {
		btnApply = new Button(content, SWT.NONE);
		btnApply.setFont(AMITTools.getProperFont(getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		FormData fd_btnApply = new FormData();
		fd_btnApply.top = new FormAttachment(above, 30);
		fd_btnApply.left = new FormAttachment(above, 0, SWT.LEFT);
		fd_btnApply.right = new FormAttachment(above, 50, SWT.LEFT);
		btnApply.setLayoutData(fd_btnApply);
		btnApply.setText("Apply");
		
		btnRefresh = new Button(content, SWT.NONE);
		FormData fd_btnRefresh = new FormData();
		fd_btnRefresh.top = new FormAttachment(btnApply, 0, SWT.TOP);
		fd_btnRefresh.left = new FormAttachment(btnApply, 20);
		fd_btnRefresh.right = new FormAttachment(btnApply, 70, SWT.RIGHT);
		btnRefresh.setLayoutData(fd_btnRefresh);
		btnRefresh.setText("Refresh");
		
		if (isProposal) {
			btnApply.setVisible(false);
			btnRefresh.setVisible(false);
		} else {
			btnApply.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					SNMP_Main.logger.log(Level.INFO, "Click save button in Setting in " + section + ".");
					
					// Like General Settings: the tab folder stays disabled until the AP answered.
					final CTabFolder tabFolder = (CTabFolder) getParent();
					final ArrayList<APSetting> settings = getUIValues();
					tabFolder.setEnabled(false);
					btnApply.setEnabled(false);
					new Thread(new Runnable() {
						public void run() {
							final boolean success = !CompositeDeviceSettings.snmpSetting.setSettings(settings, 1);
							Display.getDefault().syncExec(new Runnable() {
								public void run() {
									if (isDisposed()) {
										return;
									}
									// The cache takes what the AP now holds.
									if (success && proposalParse != null) {
										updateProposalParser(proposalParse);
									}
									btnApply.setEnabled(true);
									tabFolder.setEnabled(true);
								}
							});
						}
					}).start();
				}
			});
			btnRefresh.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					SNMP_Main.logger.log(Level.INFO, "Click refresh button in Setting in " + section + ".");
					
					// A new read of the cache, then the device settings reload as for a new AP.
					BasicClass device = CompositeDeviceSettings.snmpSetting.getBasicClass();
					SNMP_Main.supervisor.refresh_Proposal_Cache(device.mac);
					((CompositeDeviceSettings) getParent().getParent()).setDeivceInfo(device);
				}
			});
		}
		
		setContent(content);
		Point point = content.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		setMinSize(point.x, point.y + 20);
		tabItem.setControl(this);
		
		if (isProposal)
			clearUIValue();
	}

	/**
	 * Black when the field is valid or disabled, red otherwise.
	 * @return whether it counts as valid
	 */
	protected boolean check(Text text, boolean valid) {
		valid = valid || !text.getEnabled();
		text.setForeground(SWTResourceManager.getColor(valid ? SWT.COLOR_BLACK : SWT.COLOR_RED));
		return valid;
	}

	/**
	 * Apply is enabled only while every field is valid.
	 */
	protected void fieldsChanged() {
		btnApply.setEnabled(checkFields());
	}

	@Override
	public void setUIEnable(final boolean enabled) {
		// May be called from any thread, like CompositeGeneralSettings.setUIEnable.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				if (isDisposed()) {
					return;
				}
				enableFields(enabled);
				btnRefresh.setEnabled(enabled);
				btnApply.setEnabled(enabled && checkFields());
			}
		});
	}

	@Override
	public void clearUIValue() {
		setUIValue(APSetting.getSetting(group));
	}

	@Override
	public void readProposal(ProposalParser parser) {
		proposalParse = parser;
		
		// A null parser is recorded but leaves the fields as they are.
		if (proposalParse != null)
			setUIValue(proposalParse.get(section, 0));
	}

	/**
	 * The section of the attached parser with the values of the form; settings without a value
	 * keep their entry.
	 */
	@Override
	public HashMap<String, String> ExportHashMap() {
		HashMap<String, String> outHash = proposalParse.get(section);
		
		if (outHash == null)
			outHash = new HashMap<String, String>();
		for (APSetting setting : getUIValues()) {
			if (setting.getValue() == null)
				continue;
			String oid = setting.getOID().substring(ProposalParser.OID_PREFIX.length());
			outHash.put(oid, oid + " " + setting.getType() + " " + setting.getValue());
		}
		return outHash;
	}

	/**
	 * Writes the values of the form into the parser, which stays attached.
	 */
	public void updateProposalParser(ProposalParser parser) {
		proposalParse = parser;
		parser.updateData(section, ExportHashMap());
	}

	/**
	 * True while no proposal parser is attached.
	 */
	public boolean isInit() {
		return proposalParse == null;
	}

	@Override
	public void clearProposal() {
		proposalParse = null;
	}
}
