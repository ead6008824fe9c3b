/*
 * An SWT panel for a device's LAN settings: device name, Static or DHCP mode, IP address, subnet
 * mask, gateway and two DNS servers. One modify listener colors each address field black (valid)
 * or red (invalid), and Apply is enabled only while all four address fields are black. getUIValues
 * writes the widget contents into the APSetting enum constants of the General group, and the Apply
 * handler later reads those same constants back. Apply validates on the UI thread, sends the
 * values over SNMP on a worker thread, then uses syncExec to update the stored device record. In
 * proposal mode the Apply and Refresh buttons are hidden and values travel through a
 * ProposalParser's "LAN" section instead.
 */
package controlCenter.composite;

import zalvoVel.BasicClass;
import zalvoVel.XML.XMLDevice;
import zalvoVel.enumDef.SNMPSetting.APSetting;

import controlCenter.SNMP_Main;
import controlCenter.action.setting.SNMPSetting;
import controlCenter.proposal.ProposalParser;
import controlCenter.statistic.GraphDataManager;
import controlCenter.tools.AMITTools;
import controlCenter.ui_interface.UISettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import thirdParty.org.eclipse.wb.swt.SWTResourceManager;

/**
 * This class is used to get and set general setting.
 *
 */

public class CompositeGeneralSettings extends Composite implements UISettings{
	/**
	 * Set once in the constructor. When true, Apply and Refresh are hidden and get no listeners,
	 * and the fields start cleared.
	 */
	private boolean isProposal = false;
	public Text textDeviceName;
	public Button btnStatic;
	public Button btnDhcp;
	public Text textLanIP;
	public Combo comboSubnetMask;
	public Text textGateway;
	public Text textPrimaryDNS;
	public Text textSecondaryDNS;
	public Button btnGeneralSend;
	/**
	 * Not created in this class; setUIEnable checks it for null before use.
	 */
	public Button btnGeneralExport;
	public Button btnGeneralRefresh;
	/**
	 * Set by readProposal and updateProposalParser and cleared by clearProposal. ExportHashMap
	 * dereferences it without a check, so it must be non-null before that call.
	 */
	private ProposalParser proposalParse;
	/**
	 * Shared by all five text fields, and also called directly by the Static radio handler with
	 * synthetic events. It uses event.widget to pick which field to check.
	 */
	private ModifyListener modifyListener = new ModifyListener() {
		
		@Override
		public void modifyText(ModifyEvent event) {
			//enable button when input text have address type
			if(event.widget.equals(textLanIP)){
				// A disabled field (DHCP mode) is always drawn black whatever it holds, so it
				// never blocks Apply.
				if(textLanIP.getEnabled()){
					//valid
					if(CompositeWirelessSettings.isAddress(textLanIP.getText())) {
						textLanIP.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
						// A valid field enables Apply only when butRecovery finds all four address
						// fields black. For example, if the gateway is red and the user then fixes
						// the LAN IP, Apply stays off.
						btnGeneralSend.setEnabled(butRecovery());
					}
					//invalid
					else {
						textLanIP.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
						btnGeneralSend.setEnabled(false);
					}
				} else {
					textLanIP.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
					btnGeneralSend.setEnabled(butRecovery());
				}
			} else if(event.widget.equals(textGateway)){
				if(textGateway.getEnabled()){
					//valid
					if(CompositeWirelessSettings.isAddress(textGateway.getText())) {
						textGateway.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
						btnGeneralSend.setEnabled(butRecovery());
					}
					//invalid
					else {
						textGateway.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
						btnGeneralSend.setEnabled(false);
					}
				} else {
					textGateway.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
					btnGeneralSend.setEnabled(butRecovery());
				}
			} else if(event.widget.equals(textPrimaryDNS)){
				if(textPrimaryDNS.getEnabled()){
					//valid
					if(CompositeWirelessSettings.isAddress(textPrimaryDNS.getText())) {
						textPrimaryDNS.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
						btnGeneralSend.setEnabled(butRecovery());
					}
					//invalid
					else {
						textPrimaryDNS.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
						btnGeneralSend.setEnabled(false);
					}
				} else {
					textPrimaryDNS.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
					btnGeneralSend.setEnabled(butRecovery());
				}
			}  else if(event.widget.equals(textSecondaryDNS)){
				if(textSecondaryDNS.getEnabled()){
					//valid
					if(CompositeWirelessSettings.isAddress(textSecondaryDNS.getText())) {
						textSecondaryDNS.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
						btnGeneralSend.setEnabled(butRecovery());
					}
					//invalid
					else {
						textSecondaryDNS.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
						btnGeneralSend.setEnabled(false);
					}
				} else {
					textSecondaryDNS.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
					btnGeneralSend.setEnabled(butRecovery());
				}
			}else if(event.widget.equals(textDeviceName)){
				// The name only needs to be non-empty. butRecovery checks only the four address
				// fields, so a red name disables Apply here but is ignored when another field is
				// edited later.
				if(textDeviceName.getEnabled()){
					//valid
					if(textDeviceName.getText().length() > 0) {
						textDeviceName.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
						btnGeneralSend.setEnabled(butRecovery());
					}
					//invalid
					else {
						textDeviceName.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
						btnGeneralSend.setEnabled(false);
					}
				} else {
					textDeviceName.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
					btnGeneralSend.setEnabled(butRecovery());
				}
			}
		}
		
		// The foreground color is the only record of validity: black means valid or disabled. Any
		// code that sets these colors must keep that meaning, or Apply will be enabled or blocked
		// wrongly.
		private boolean butRecovery(){	//recovery button when all category is valid or not enabled
			Color normal = SWTResourceManager.getColor(SWT.COLOR_BLACK);
			if(textLanIP.getForeground().equals(normal) &&
					textGateway.getForeground().equals(normal) &&
					textPrimaryDNS.getForeground().equals(normal) &&
					textSecondaryDNS.getForeground().equals(normal)){
				return true;
			} else
				return false;
		}
	};
	
	//if user did not indicate parameter isProposal, it mean this it not proposal UI
	public CompositeGeneralSettings(Composite parent, int style) {
		// The two-argument form builds the normal, non-proposal panel.
		this(parent, style, false);
	}
	
	public CompositeGeneralSettings(Composite parent, int style, boolean isProposal) {
		super(parent, style);
		
		this.isProposal = isProposal;
		
		// Every widget field is null until this returns, so the listeners and the UISettings
		// methods depend on it having run.
		createInfoPage(this);	//SNMP setting (general setting) page
	}
	
	/**
	 * Only ever called with this. Each widget is placed with FormAttachment relative to the widget
	 * above it, so moving one row shifts every row below it.
	 */
	private void createInfoPage(Composite GeneralSettingsComposite) {
		setLayout(new FormLayout());
		
		//Label: device name
		Label lblDeviceName;
		lblDeviceName = new Label(GeneralSettingsComposite, SWT.NONE);
		lblDeviceName.setFont(AMITTools.getProperFont(
				getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		lblDeviceName.setText("Device Name");
		FormData fd_lblDeviceName = new FormData();
		fd_lblDeviceName.top = new FormAttachment(0, 30);
		if(isProposal){
			// Attaching at 50 percent with an offset centers the label column. For a width of 600,
			// left = 300 - 140 = 160 and right = 300 - 40 = 260.
			fd_lblDeviceName.left = new FormAttachment(50, -140);
			fd_lblDeviceName.right = new FormAttachment(50, -40);
		} else {
			fd_lblDeviceName.left = new FormAttachment(50, -140);
			fd_lblDeviceName.right = new FormAttachment(50, -40);
		}
		lblDeviceName.setLayoutData(fd_lblDeviceName);
		
		//TextBox: device name
		textDeviceName = new Text(GeneralSettingsComposite, SWT.BORDER);
		textDeviceName.setFont(AMITTools.getProperFont(
				getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		FormData fd_textDeviceName = new FormData();
		// The text box starts 3 px above the label's top, 10 px right of the label, and ends 180
		// px past the label's right edge. With the label ending at 260, the box runs from 270 to
		// 440.
		fd_textDeviceName.top = new FormAttachment(lblDeviceName, -3, SWT.TOP);
		fd_textDeviceName.left = new FormAttachment(lblDeviceName, 10);
		fd_textDeviceName.right = new FormAttachment(lblDeviceName, 180, SWT.RIGHT);
		textDeviceName.setLayoutData(fd_textDeviceName);
		textDeviceName.addModifyListener(modifyListener);
		
		//Label: divider
		Label lblDivider;
		lblDivider = new Label(GeneralSettingsComposite, SWT.HORIZONTAL|SWT.SEPARATOR);
		lblDivider.setFont(AMITTools.getProperFont(
				getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		FormData fd_lblDivider = new FormData();
		fd_lblDivider.top = new FormAttachment(lblDeviceName, 20);
		fd_lblDivider.left = new FormAttachment(GeneralSettingsComposite, 10);
		// The divider line stops 10 px short of the panel's right edge.
		fd_lblDivider.right = new FormAttachment(100, -10);
		lblDivider.setLayoutData(fd_lblDivider);
		
		//Label: network type
		Label lblNetworkType;
		lblNetworkType = new Label(GeneralSettingsComposite, SWT.NONE);
		lblNetworkType.setFont(AMITTools.getProperFont(
				getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		lblNetworkType.setText("Network Type");
		FormData fd_lblNetworkType = new FormData();
		fd_lblNetworkType.top = new FormAttachment(lblDivider, 20);
		fd_lblNetworkType.left = new FormAttachment(lblDeviceName, 0, SWT.LEFT);
		fd_lblNetworkType.right = new FormAttachment(lblDeviceName, 0, SWT.RIGHT);
		lblNetworkType.setLayoutData(fd_lblNetworkType);
		
		//Group: group_networkType
		Group groupNetworkType;
		groupNetworkType = new Group(GeneralSettingsComposite, SWT.NONE);
		groupNetworkType.setFont(AMITTools.getProperFont(
				getDisplay(), AMITTools.FontSize_SS, SWT.NORMAL));
		groupNetworkType.setLayout(new FormLayout());
		FormData fd_groupNetworkType = new FormData();
		// The group's top sits 10 px above the label so its border frames the radio buttons beside
		// the label.
		fd_groupNetworkType.top = new FormAttachment(lblNetworkType, -10, SWT.TOP);
		fd_groupNetworkType.left = new FormAttachment(lblNetworkType, 10);
		fd_groupNetworkType.right = new FormAttachment(lblNetworkType, 180, SWT.RIGHT);
		groupNetworkType.setLayoutData(fd_groupNetworkType);
		
		//Button: btn_static
		btnStatic = new Button(groupNetworkType, SWT.RADIO);
		btnStatic.setFont(AMITTools.getProperFont(
				getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		FormData fd_btnStatic = new FormData();
		fd_btnStatic.top = new FormAttachment(lblNetworkType, -2, SWT.TOP);
		fd_btnStatic.left = new FormAttachment(lblNetworkType, 10, SWT.RIGHT);
		fd_btnStatic.right = new FormAttachment(lblNetworkType, 60, SWT.RIGHT);
		btnStatic.setLayoutData(fd_btnStatic);
		btnStatic.setText("Static");
		btnStatic.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// One Event is reused for all four calls. Each ModifyEvent is built right after
				// event.widget is set, so each call checks its own field and recomputes that
				// field's color and the Apply state.
				Event event = new Event();
				
				event.widget = textLanIP; 
				modifyListener.modifyText(new ModifyEvent(event));
				
				event.widget = textGateway; 
				modifyListener.modifyText(new ModifyEvent(event));
				
				event.widget = textPrimaryDNS; 
				modifyListener.modifyText(new ModifyEvent(event));
				
				event.widget = textSecondaryDNS; 
				modifyListener.modifyText(new ModifyEvent(event));
			}
		});
		
		
		//Button: UI_btnDhcp
		btnDhcp = new Button(groupNetworkType, SWT.RADIO);
		btnDhcp.setFont(AMITTools.getProperFont(
				getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		FormData fd_btnDhcp = new FormData();
		fd_btnDhcp.top = new FormAttachment(lblNetworkType, -2, SWT.TOP);
		fd_btnDhcp.left = new FormAttachment(btnStatic, 30, SWT.RIGHT);
		fd_btnDhcp.right = new FormAttachment(btnStatic, 90, SWT.RIGHT);
		btnDhcp.setLayoutData(fd_btnDhcp);
		btnDhcp.setText("DHCP");
		btnDhcp.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// SWT sends a selection event to a radio button both when it is selected and when
				// it is deselected, so this runs on every mode switch. It enables the address
				// fields exactly when DHCP is off.
				setUIEnabled(!btnDhcp.getSelection());
				// Apply is turned on regardless of field colors; validation then happens in
				// getUIValues when Apply is pressed.
				btnGeneralSend.setEnabled(true);
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent event) {
				
			}
		});
		
		//Label: LAN IP address
		Label lblLanIP;
		lblLanIP = new Label(GeneralSettingsComposite, SWT.NONE);
		lblLanIP.setFont(AMITTools.getProperFont(
				getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		FormData fd_lblLanIP = new FormData();
		fd_lblLanIP.top = new FormAttachment(lblNetworkType, 30);
		fd_lblLanIP.left = new FormAttachment(lblNetworkType, 0, SWT.LEFT);
		fd_lblLanIP.right = new FormAttachment(lblNetworkType, 0, SWT.RIGHT);
		lblLanIP.setLayoutData(fd_lblLanIP);
		lblLanIP.setText("LAN IP Address");
		
		//TextBox: LAN IP address
		textLanIP = new Text(GeneralSettingsComposite, SWT.BORDER);
		textLanIP.setFont(AMITTools.getProperFont(
				getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		FormData fd_textLanIP = new FormData();
		fd_textLanIP.top = new FormAttachment(lblLanIP, -3, SWT.TOP);
		fd_textLanIP.left = new FormAttachment(lblLanIP, 10);
		fd_textLanIP.right = new FormAttachment(lblLanIP, 180, SWT.RIGHT);
		textLanIP.setLayoutData(fd_textLanIP);
		textLanIP.addModifyListener(modifyListener);
		
		//Label: subnet mask
		Label lblSubnetMask;
		lblSubnetMask = new Label(GeneralSettingsComposite, SWT.NONE);
		lblSubnetMask.setFont(AMITTools.getProperFont(
				getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		FormData fd_lblSubnetMask = new FormData();
		fd_lblSubnetMask.top = new FormAttachment(lblLanIP, 30);
		fd_lblSubnetMask.left = new FormAttachment(lblLanIP, 0, SWT.LEFT);
		fd_lblSubnetMask.right = new FormAttachment(lblLanIP, 0, SWT.RIGHT);
		lblSubnetMask.setLayoutData(fd_lblSubnetMask);
		lblSubnetMask.setText("Subnet Mask");
		
		//Combo: subnet mask
		ComboViewer comboViewerSubnetMask;
		// Read-only, so only the seven listed masks can be chosen. getUIValues reads
		// getItem(getSelectionIndex()), which needs a selection because Combo.getItem throws for
		// index -1.
		comboViewerSubnetMask = new ComboViewer(GeneralSettingsComposite, SWT.NONE | SWT.READ_ONLY);
		comboSubnetMask = comboViewerSubnetMask.getCombo();
		comboSubnetMask.setItems(new String[] {"255.255.255.0", "255.255.255.128", "255.255.255.192", "255.255.255.224", "255.255.255.240", "255.255.255.248", "255.255.255.252"});
		comboSubnetMask.setFont(AMITTools.getProperFont(
				getDisplay(), AMITTools.FontSize_SS, SWT.NORMAL));
		FormData fd_comboSubnetMask = new FormData();
		fd_comboSubnetMask.top = new FormAttachment(lblSubnetMask, -3, SWT.TOP);
		fd_comboSubnetMask.left = new FormAttachment(lblSubnetMask, 10);
		// All address inputs share textLanIP's right edge so they line up in one column.
		fd_comboSubnetMask.right = new FormAttachment(textLanIP, 0, SWT.RIGHT);
		comboSubnetMask.setLayoutData(fd_comboSubnetMask);
		
		//Label: gateway
		Label lblGateway;
		lblGateway = new Label(GeneralSettingsComposite, SWT.NONE);
		lblGateway.setFont(AMITTools.getProperFont(
				getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		FormData fd_lblGateway = new FormData();
		fd_lblGateway.top = new FormAttachment(lblSubnetMask, 30);
		fd_lblGateway.left = new FormAttachment(lblLanIP, 0, SWT.LEFT);
		fd_lblGateway.right = new FormAttachment(lblLanIP, 0, SWT.RIGHT);
		lblGateway.setLayoutData(fd_lblGateway);
		lblGateway.setText("Gateway");
		
		//TextBox: gateway
		textGateway = new Text(GeneralSettingsComposite, SWT.BORDER);
		textGateway.setFont(AMITTools.getProperFont(
				getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		FormData fd_textGateway = new FormData();
		fd_textGateway.top = new FormAttachment(lblGateway, -3, SWT.TOP);
		fd_textGateway.left = new FormAttachment(lblGateway, 10);
		fd_textGateway.right = new FormAttachment(textLanIP, 0, SWT.RIGHT);
		textGateway.setLayoutData(fd_textGateway);
		textGateway.addModifyListener(modifyListener);
		
		//Label: primary dns
		Label lblPrimaryDNS;
		lblPrimaryDNS = new Label(GeneralSettingsComposite, SWT.NONE);
		lblPrimaryDNS.setFont(AMITTools.getProperFont(
				getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		FormData fd_lblPrimaryDNS = new FormData();
		fd_lblPrimaryDNS.top = new FormAttachment(lblGateway, 30);
		fd_lblPrimaryDNS.left = new FormAttachment(lblLanIP, 0, SWT.LEFT);
		fd_lblPrimaryDNS.right = new FormAttachment(lblLanIP, 0, SWT.RIGHT);
		lblPrimaryDNS.setLayoutData(fd_lblPrimaryDNS);
		lblPrimaryDNS.setText("Primary DNS");
		
		//TextBox: primary dns
		textPrimaryDNS = new Text(GeneralSettingsComposite, SWT.BORDER);
		textPrimaryDNS.setFont(AMITTools.getProperFont(
				getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		FormData fd_textPrimaryDNS = new FormData();
		fd_textPrimaryDNS.top = new FormAttachment(lblPrimaryDNS, -3, SWT.TOP);
		fd_textPrimaryDNS.left = new FormAttachment(lblPrimaryDNS, 10);
		fd_textPrimaryDNS.right = new FormAttachment(textLanIP, 0, SWT.RIGHT);
		textPrimaryDNS.setLayoutData(fd_textPrimaryDNS);
		textPrimaryDNS.addModifyListener(modifyListener);
		
		//Label: secondary dns
		Label lblSecondaryDNS;
		lblSecondaryDNS = new Label(GeneralSettingsComposite, SWT.NONE);
		lblSecondaryDNS.setFont(AMITTools.getProperFont(
				getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		FormData fd_lblSecondaryDNS = new FormData();
		fd_lblSecondaryDNS.top = new FormAttachment(lblPrimaryDNS, 30);
		fd_lblSecondaryDNS.left = new FormAttachment(lblLanIP, 0, SWT.LEFT);
		fd_lblSecondaryDNS.right = new FormAttachment(lblLanIP, 0, SWT.RIGHT);
		lblSecondaryDNS.setLayoutData(fd_lblSecondaryDNS);
		lblSecondaryDNS.setText("Secondary DNS");
		
		//TextBox: secondary dns
		textSecondaryDNS = new Text(GeneralSettingsComposite, SWT.BORDER);
		textSecondaryDNS.setFont(AMITTools.getProperFont(
				getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		FormData fd_textSecondaryDNS = new FormData();
		fd_textSecondaryDNS.top = new FormAttachment(lblSecondaryDNS, -3, SWT.TOP);
		fd_textSecondaryDNS.left = new FormAttachment(lblSecondaryDNS, 10);
		fd_textSecondaryDNS.right = new FormAttachment(textLanIP, 0, SWT.RIGHT);
		textSecondaryDNS.setLayoutData(fd_textSecondaryDNS);
		textSecondaryDNS.addModifyListener(modifyListener);
		
		//Button: btn_generalSend
		btnGeneralSend = new Button(GeneralSettingsComposite, SWT.NONE);
		btnGeneralSend.setFont(AMITTools.getProperFont(
				getDisplay(), AMITTools.FontSize_S, SWT.NORMAL));
		FormData fd_btnGeneralSend = new FormData();
		// Apply sits 30 px below the secondary DNS box, starting at its left edge, 50 px wide.
		fd_btnGeneralSend.top = new FormAttachment(textSecondaryDNS, 30);
		fd_btnGeneralSend.left = new FormAttachment(textSecondaryDNS, 0, SWT.LEFT);
		fd_btnGeneralSend.right = new FormAttachment(textSecondaryDNS, 50, SWT.LEFT);
		btnGeneralSend.setLayoutData(fd_btnGeneralSend);
		btnGeneralSend.setText("Apply");

		// In proposal mode the button is hidden and no listener is attached, so it can never send.
		if(isProposal)
			btnGeneralSend.setVisible(false);
		else {
			// Listens for mouse release rather than selection. A disabled button gets no mouse
			// events, so disabling it below stops repeat sends while one is running.
			btnGeneralSend.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseUp(MouseEvent e) {
					if(!isProposal) {
						SNMP_Main.logger.log(Level.INFO, "Click save button in Setting in LAN.");
						
						// The cast requires this panel to sit exactly two levels below a
						// CTabFolder. Disabling the whole folder keeps the user from switching
						// tabs or editing during the send.
						final CTabFolder tabFolder = (CTabFolder) getParent().getParent();
						tabFolder.setEnabled(false);
						btnGeneralSend.setEnabled(false);
						
						// Validates every address field and colors the bad ones red before
						// anything is sent.
						ArrayList<APSetting> settings = getUIValues();
						// An invalid field, even a disabled one, gives an empty list: nothing is sent
						// and nothing is stored.
						if(settings.isEmpty()) {
							btnGeneralSend.setEnabled(true);
							tabFolder.setEnabled(true);
							return;
						}
						// Every send also carries BasicAPModeAlerted set to "1". The value is
						// stored on the shared enum constant itself.
						settings.add(APSetting.BasicAPModeAlerted.setValue("1"));
					
						final CompositeDeviceSettings deviceSettings = (CompositeDeviceSettings) getParent()
								.getParent().getParent();
						
						// The SNMP set runs off the UI thread so the window stays responsive.
						// Widgets may not be touched from that thread, so results come back
						// through syncExec.
						new Thread(new Runnable() {
							public void run() {
								// setSettings returning false counts as success here.
								final boolean success = !CompositeDeviceSettings.snmpSetting.setSettings(settings, 1);
								Display.getDefault().syncExec(new Runnable() {
									public void run() {
										if (success) {
											// The new record copies the current one and takes its
											// address and name from the APSetting constants that
											// getUIValues filled, not from the widgets.
											BasicClass basic = new BasicClass(CompositeDeviceSettings.snmpSetting.getBasicClass());
											basic.address = APSetting.BasicLanIpAddress.getValue();
											basic.deviceName = APSetting.SYSAPCUSTOMNAME.getValue();
											
											XMLDevice xmlDevice = new XMLDevice();
											// edit receives the old and the new record. Only when
											// it returns true are the supervisor and the graph
											// data told about the change.
											if (xmlDevice.edit(CompositeDeviceSettings.snmpSetting.getBasicClass(), basic)) {
												SNMP_Main.supervisor.updateDevice(basic);
												
												GraphDataManager.getDefault().deviceValueChanged(basic);
											}
										}
										
										// Runs whether or not the send succeeded, so the UI is
										// usable again after a failure too.
										btnGeneralSend.setEnabled(true);
										tabFolder.setEnabled(true);
									}
								});
							}
						}).start();
					}
				}
			});
		}
		
		// Refresh exists only when _newStyleUI is set; otherwise btnGeneralRefresh stays null, and
		// setUIEnable touches it only under the same flag.
		if (SNMP_Main._newStyleUI){
			//Button: btn_generalRefresh
			btnGeneralRefresh = new Button(GeneralSettingsComposite, SWT.NONE);
			FormData fd_btnGeneralRefresh = new FormData();
			fd_btnGeneralRefresh.top = new FormAttachment(btnGeneralSend, 0, SWT.TOP);
			fd_btnGeneralRefresh.left = new FormAttachment(btnGeneralSend, 20);
			fd_btnGeneralRefresh.right = new FormAttachment(btnGeneralSend, 70, SWT.RIGHT);
			btnGeneralRefresh.setLayoutData(fd_btnGeneralRefresh);
			btnGeneralRefresh.setText("Refresh");
			
			if(isProposal)
				btnGeneralRefresh.setVisible(false);
			else {
				btnGeneralRefresh.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseUp(MouseEvent e) {
						if(!isProposal) {
							SNMP_Main.logger.log(Level.INFO, "Click refresh button in Setting in LAN.");
							
							// Walks up the parent chain to the nearest CompositeDeviceSettings.
							// The loop ends at the top-level shell, which has no parent and is
							// never tested, so nothing happens if none is found.
							Composite component = btnGeneralRefresh.getParent();
							while(component.getParent() != null) {
								if(component instanceof CompositeDeviceSettings) {
									CompositeDeviceSettings deviceSettings = ((CompositeDeviceSettings) component);
									
									deviceSettings.clickDeviceProcess();
									break;
								}	
								component = component.getParent();
							}
						}
						
					}
				});
			}
		}
		
	    // Proposal pages start from whatever values the General list holds; null values leave the
	    // fields blank.
	    if(isProposal)
	    	clearUIValue();
	}
	
	/**
	 * Returns the General list with each constant's value set from the widgets. Values are written
	 * even for invalid fields, so the shared constants hold the new text even when an empty list
	 * is returned.
	 */
	@Override
	public ArrayList<APSetting> getUIValues() {
		final String TRUE = "1";
		final String FALSE = "0";
		
		boolean error = false;
		APSetting setting;
		ArrayList<APSetting> Generals = APSetting.getSetting(APSetting.General);
		
		for (Iterator<APSetting> iterator = Generals.iterator(); iterator.hasNext();) {
			setting = iterator.next();
			
			switch(setting) {
				case BasicAPModeCNTType: 
					// "1" means Static and "0" means DHCP, the same encoding setUIValue reads.
					setting.setValue(btnStatic.getSelection() ? TRUE : FALSE);
					break;
				// The one LAN IP box feeds both BasicLanIpAddress and BasicAPModeLanIpAddress, and
				// the one combo feeds both masks. setUIValue shows whichever of each pair matches
				// the selected mode.
				case BasicLanIpAddress: 
					if(CompositeWirelessSettings.isAddress(textLanIP.getText())){
						textLanIP.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
					} else{
						error = true;
						textLanIP.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
					}
					setting.setValue(textLanIP.getText());
					break;
				case BasicSubnetMask: 
					// Throws if the combo has no selection (see the combo above).
					setting.setValue(comboSubnetMask.getItem(comboSubnetMask.getSelectionIndex()));
					break;
				case BasicAPModeGateway: 
					if(CompositeWirelessSettings.isAddress(textGateway.getText())){
						textGateway.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
					} else{
						error = true;
						textGateway.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
					}
					setting.setValue(textGateway.getText());
					break;
				case BasicAPModePriDNS: 
					if(CompositeWirelessSettings.isAddress(textPrimaryDNS.getText())){
						textPrimaryDNS.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
					} else{
						error = true;
						textPrimaryDNS.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
					}
					setting.setValue(textPrimaryDNS.getText());
					break;
				case BasicAPModeSecDNS: 
					if(CompositeWirelessSettings.isAddress(textSecondaryDNS.getText())){
						textSecondaryDNS.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
					} else{
						error = true;
						textSecondaryDNS.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
					}
					setting.setValue(textSecondaryDNS.getText());
					break;
				case BasicAPModeLanIpAddress:
					if(CompositeWirelessSettings.isAddress(textLanIP.getText())){
						textLanIP.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
					} else{
						error = true;
						textLanIP.setForeground(SWTResourceManager.getColor(SWT.COLOR_RED));
					}
					setting.setValue(textLanIP.getText());
					break;
				case BasicAPModeSubnetMask:
					setting.setValue(comboSubnetMask.getItem(comboSubnetMask.getSelectionIndex()));
					break;
				case SYSAPCUSTOMNAME:
					setting.setValue(textDeviceName.getText());
					break;
			}
		}

		// Cleared only after the loop, so every bad field is already red. For example, a bad
		// gateway and a bad primary DNS both turn red in a single pass.
		if(error)
			Generals.clear();
		
		return Generals;
	}
	
	@Override
	public void setUIEnable(final boolean enabled){
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				if (isDisposed()) {
					return;
				}
		
				textDeviceName.setEnabled(enabled);
				btnStatic.setEnabled(enabled);
				btnDhcp.setEnabled(enabled);
				
				//when enabling, the address fields follow the DHCP selection
				if(enabled)
					setUIEnabled(!btnDhcp.getSelection());
				else
					setUIEnabled(enabled);
				
				btnGeneralSend.setEnabled(enabled);
				// Refresh exists only under this flag, so the check keeps a null button from being
				// touched.
				if (SNMP_Main._newStyleUI){
						if(btnGeneralExport != null) btnGeneralExport.setEnabled(enabled);
					btnGeneralRefresh.setEnabled(enabled);
				}
			}
		});
	}
	
	/**
	 * Private helper, one letter apart from the public setUIEnable. It covers only the address
	 * fields and the mask; the name and the radio buttons are handled by setUIEnable.
	 */
	private void setUIEnabled(boolean enabled){
		textLanIP.setEnabled(enabled);
		comboSubnetMask.setEnabled(enabled);
		textGateway.setEnabled(enabled);
		textPrimaryDNS.setEnabled(enabled);
		textSecondaryDNS.setEnabled(enabled);
	}
	
	@Override
	public void setUIValue(ArrayList<APSetting> Generals){
		APSetting setting;
	    for (Iterator<APSetting> iterator = Generals.iterator(); iterator.hasNext();) {
	    	setting = iterator.next();
	    	
	    	// Checked per item, so a disposal partway through stops the update without touching
	    	// more widgets.
	    	if (isDisposed()) {
				return;
			}
	    	
	    	switch(setting) {
	    		case BasicAPModeCNTType:
	    			// A null mode defaults to Static; any value other than "1" selects DHCP.
	    			if(setting.getValue() != null){
		    			if(setting.getValue().equals("1")){
		    				btnStatic.setSelection(true);
		    				btnDhcp.setSelection(false);
		    			} else{
		    				btnStatic.setSelection(false);
		    				btnDhcp.setSelection(true);
		    			}
			    	} else {
						btnStatic.setSelection(true);
	    				btnDhcp.setSelection(false);
					}
		    		// Keeps the address fields' enabled state in step with the mode just set, as
		    		// the DHCP handler does.
		    		setUIEnabled(!btnDhcp.getSelection());
	    			break;
	    		case BasicLanIpAddress: 
	    			// In DHCP mode the box shows BasicLanIpAddress; in Static mode the
	    			// BasicAPModeLanIpAddress case fills it instead.
	    			if(btnDhcp.getSelection()) {
	    				if(setting.getValue() != null) {
	    					textLanIP.setText(setting.getValue());
	    				} else {
	    					textLanIP.setText("");
	    					// setText fires the modify listener, which may color an empty enabled
	    					// field red. Setting black afterwards leaves a blank field unmarked.
	    					textLanIP.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
	    				}
	    			}
	    			break;
	    		case BasicSubnetMask:
	    			if(btnDhcp.getSelection()) {
	    				comboSubnetMask.select(0);
						if(setting.getValue() != null)
							for(int j = 0; j < comboSubnetMask.getItems().length; j++){
								if(comboSubnetMask.getItems()[j].equals(setting.getValue()))
									comboSubnetMask.select(j);
							}
	    			}
					break;
	    		case BasicAPModeGateway: 
	    			// Gateway and DNS values apply in either mode.
	    			if(setting.getValue() != null){
						textGateway.setText(setting.getValue());
					} else {
						textGateway.setText("");
						textGateway.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
					}
					break;
	    		case BasicAPModePriDNS: 
	    			if(setting.getValue() != null){
						textPrimaryDNS.setText(setting.getValue());
					} else {
						textPrimaryDNS.setText("");
						textPrimaryDNS.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
					}
					break;
	    		case BasicAPModeSecDNS: 
	    			if(setting.getValue() != null){
						textSecondaryDNS.setText(setting.getValue());
					} else {
						textSecondaryDNS.setText("");
						textSecondaryDNS.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
					}
					break;
	    		case BasicAPModeLanIpAddress: 
	    			if(btnStatic.getSelection()) {
	    				if(setting.getValue() != null) {
	    					textLanIP.setText(setting.getValue());
	    				} else {
	    					textLanIP.setText("");
	    					textLanIP.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLACK));
	    				}
	    			}
	    			break;
	    		case BasicAPModeSubnetMask:
	    			if(btnStatic.getSelection()) {
	    				comboSubnetMask.select(0);
						if(setting.getValue() != null)
							for(int j = 0; j < comboSubnetMask.getItems().length; j++){
								if(comboSubnetMask.getItems()[j].equals(setting.getValue()))
									comboSubnetMask.select(j);
							}
	    			}
					break;
	    		case SYSAPCUSTOMNAME:
	    			// A null name clears the box.
	    			textDeviceName.setText(setting.getValue() != null ? setting.getValue() : "");
					break;
	    	}
	    }
	}
		
	@Override
	public void clearUIValue() {
		// Feeds the General list through setUIValue, so the fields take the constants' current
		// values and null values blank them.
		ArrayList<APSetting> clear = APSetting.getSetting(APSetting.General);
		setUIValue(clear);
	}
	
	@Override
	public void readProposal(ProposalParser parser) {
		// A null parser only clears the stored reference and leaves the fields unchanged.
		// Otherwise the first entry of the "LAN" section is loaded into the widgets.
		proposalParse = parser;
		
		if(proposalParse != null)
			setUIValue(proposalParse.get("LAN", 0));
	}
	
	@Override
	public HashMap<String, String> ExportHashMap(){
		// Starts from the parser's existing "LAN" map, or a new one if there is none. An invalid
		// field makes getUIValues return an empty list, so the map comes back with no UI values
		// merged in.
		HashMap<String, String> outHash = proposalParse.get("LAN");
		ArrayList<APSetting> uiSettings = getUIValues();
		APSetting setting;
		
		if(outHash == null)
			outHash = new HashMap<String, String>();
		
		for (Iterator<APSetting> iterator = uiSettings.iterator(); iterator.hasNext();) {
			setting = iterator.next();
			
			//if it is null, it mean this setting is not need to save into file
			if(setting.getValue() == null)
				continue;
			
			// for a valid oid
			String oid = "";
			// Keys are the OID minus ProposalParser.OID_PREFIX. For table settings the key stays
			// empty.
			if(!SNMPSetting.isTable(setting))
		    	oid += setting.getOID().substring(ProposalParser.OID_PREFIX.length(), setting.getOID().length());
		    
			String[] value = new String[3];	//[oid.address, dataType, value]
			if(outHash.containsKey(oid)) {
				value = outHash.get(oid).split(" ");
		    	// String.split drops trailing empty strings, so a stored "oid type " splits into
		    	// two tokens, and appending the value gives "oid type value". With three or more
		    	// tokens, the third is replaced and only the first three are kept.
		    	if(value.length == 2)
		    		outHash.put(oid, outHash.get(oid) + setting.getValue());
		    	else {
		    		value[2] = setting.getValue();
		    		outHash.put(oid, value[0] + " " + value[1] + " " + value[2]);
		    	}
		    } else {
		    	value[0] = oid;
		    	value[1] = setting.getType();
		    	value[2] = setting.getValue();
		    	outHash.put(oid, value[0] + " " + value[1] + " " + value[2]);
		    }
		}
	
		return outHash;
	}
	
	//update hash map in proposal parser
	public void updateProposalParser(ProposalParser parser){
		// Stores the parser before exporting because ExportHashMap reads proposalParse, then
		// writes the merged map back under "LAN".
		proposalParse = parser;
		HashMap<String, String> outHash = ExportHashMap();
		
		if (outHash != null) {
			parser.updateData("LAN", outHash);
		} else {
			System.err.println(AMITTools.getCurrentTimeString(true) + this.getClass() + "Error: ExportHashMap null return.");
		}
	}
	
    public boolean isInit(){
		// True while no parser is stored, meaning no proposal data has been loaded.
		if(proposalParse == null)
			return true;
		else
			return false;
	}

	@Override
	public void clearProposal() {
		// After this, isInit is true again, and a parser must be supplied before ExportHashMap can
		// be called.
		proposalParse = null;
	}
}
