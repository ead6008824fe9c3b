/*
 * Builds a tabbed settings panel for one access point that works in one of two modes fixed at
 * construction: normal mode loads device settings, and proposal mode edits a proposal file next to
 * a function area. In normal mode, a tab change or a new device takes the cached proposal parser
 * from SNMP_Main.supervisor. If none is cached, it asks for a refresh and polls every 2 seconds on
 * a shared static Timer, then fills the selected tab on the UI thread. In proposal mode, tab
 * changes and save requests write the WiFi tabs' UI values into the function area's parser. Tab
 * label strings double as the keys that tabSelector and updateParser switch on.
 */
package controlCenter.composite;

import zalvoVel.BasicClass;

import controlCenter.SNMP_Main;
import controlCenter.action.setting.SNMPSetting;
import controlCenter.device.DeviceList;
import controlCenter.observer.FontChangeListener;
import controlCenter.observer.FontChangeListenerManager;
import controlCenter.proposal.ProposalParser;
import controlCenter.tools.AMITTools;

import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import thirdParty.org.eclipse.wb.swt.SWTResourceManager;

/**
 * Listens to its own disposal to stop the shared timer, and registers as a font-change observer
 * that is removed again on disposal.
 */
public class CompositeDeviceSettings extends Composite implements DisposeListener, FontChangeListener {       
	/**
	 * Decides the layout, whether the General Settings tab exists, and whether a tab switch
	 * fetches device data or writes edits back to the parser.
	 */
	private boolean isProposal = false;
	public CTabFolder tabSettingsFolder;
	public Combo comboSubnetMask;
	public Text textAP1SSID = null; 
	public Text textAP1WEPKey = null; 
	public Text textAP1PreshareKey = null; 
	public Text textAP1RadiusServerIP = null; 	
	public Text textAP1RadiusPort = null; 	
	public Text textAP1RadiusSharedKey = null; 	
	/**
	 * Label of the tab last loaded in normal mode; setDeivceInfo resets it to "" so the next
	 * selection counts as a change and reloads.
	 */
	private String tab = null;
	private CompositeGeneralSettings compositeGeneralSettings = null;
	private CompositeWirelessSettings compositeWirelessSettings = null;
	private CompositeAdvancedRFModule1Settings compositeAdvancedRFModule1Settings = null;
	
	/**
	 * Static, so every instance shares it and the device last given to any setDeivceInfo; its mac
	 * is used when asking for a cache refresh.
	 */
	public static SNMPSetting  snmpSetting = new SNMPSetting();
	
	private Composite proposalContainer = null;
	private CompositeProposalFunctionArea proposalFunctionArea = null;
	/**
	 * Volatile because the timer thread assigns it while the UI thread reads it.
	 */
	private volatile ProposalParser proposalParse;
	/**
	 * Static, so at most one poll runs across all instances: starting a new poll or disposing any
	 * panel cancels it.
	 */
	public static Timer timer;
	 /**
     * Create the composite.
     */
    public CompositeDeviceSettings(Composite parent, int style) {
        this(parent, style, false);
    }
    
    public CompositeDeviceSettings(Composite parent, int style, boolean isProposal) {
        super(parent, style);
        this.isProposal = isProposal;
        this.addDisposeListener(this);
        setLayout(new FormLayout());
        
        if(this.isProposal) {
	        proposalContainer = new Composite(this, SWT.NONE);
	        proposalContainer.setLayout(new FormLayout());
	        FormData containerFormData = new FormData();
	        containerFormData.top = new FormAttachment(0, 5);
	        containerFormData.left = new FormAttachment(0, 5);
	        containerFormData.bottom = new FormAttachment(100, -5);
	        containerFormData.right = new FormAttachment(100, -5);
	        proposalContainer.setLayoutData(containerFormData);
	        
	        // Routes function-area events to the two WiFi tabs only, since no General Settings tab
	        // is created in proposal mode.
	        proposalFunctionArea = new CompositeProposalFunctionArea(proposalContainer, SWT.BORDER) {
	        	@Override
	        	public void informLoadProposal(TableItem oldItem, TableItem loadItem) {
	        		// Fields are cleared first so values missing from the loaded proposal do not
	        		// keep the previous proposal's values.
	        		compositeWirelessSettings.clearUIValue();
	        		compositeAdvancedRFModule1Settings.clearUIValue();
	        		
	        		compositeWirelessSettings.readProposal(proposalFunctionArea.proposalParser);
	        		compositeAdvancedRFModule1Settings.readProposal(proposalFunctionArea.proposalParser);
	        	}
	        	
	        	@Override
	        	public void informProposalEdit(boolean isEdit) {
	        		if(isEdit) {
	        			compositeWirelessSettings.setUIEnable(true);
	        			compositeAdvancedRFModule1Settings.setUIEnable(true);
	        		} else {
	        			compositeWirelessSettings.setUIEnable(false);
	        			compositeAdvancedRFModule1Settings.setUIEnable(false);
	        		}
	        	}
	        	
	        	@Override
	        	public void informButtonWillSave() {
	        		// Only the visible tab is written here; the other WiFi tab's edits were
	        		// already pushed by updateParserAll on the last tab switch.
	        		updateParser();
	        	}
	        	
	        	@Override
	        	public void informButtonWillSaveAs() {
	        		updateParser();
	        	}
	        	
	        	@Override
	        	public void informDeleteLoadedProposal(String filePath) {
	        		//Restore proposal and UI Value
		        	compositeWirelessSettings.readProposal(proposalFunctionArea.proposalParser);
		        	compositeAdvancedRFModule1Settings.readProposal(proposalFunctionArea.proposalParser);
	        		//Clear UI Value
	        		compositeWirelessSettings.clearUIValue();
	        		compositeAdvancedRFModule1Settings.clearUIValue();	
	        	}
	        	
	        	@Override
	        	public void informSelectedProductROMIDChanged(String productName, String romID) {
	        		System.out.println(AMITTools.getCurrentTimeString(false) + "Select:" + productName + " " + romID);
	        	}
	        };	        
	        FormData areaFormData = new FormData();
	        areaFormData.top = new FormAttachment(0, 0);
	        // Pins the area to the right edge at its preferred width plus 10 pixels; for
	        // properWidth 200 the left edge sits 210 pixels from the container's right edge.
	        areaFormData.left = new FormAttachment(100, -10 - proposalFunctionArea.properWidth);
	        areaFormData.bottom= new FormAttachment(100, 0);
	        areaFormData.right= new FormAttachment(100, 0);
	        proposalFunctionArea.setLayoutData(areaFormData);
        }
        
        // In proposal mode the folder shares the container with the function area instead of
        // filling this composite.
        tabSettingsFolder = new CTabFolder((isProposal? proposalContainer: this), SWT.BORDER);	//(Tab)SettingView					  
		tabSettingsFolder.setSimple(!isProposal);
		tabSettingsFolder.setTabHeight(30);
		tabSettingsFolder.setFont(AMITTools.getProperFont(getDisplay(), AMITTools.FontSize_Content, SWT.NONE));						
		tabSettingsFolder.setBackground(new Color[]{SWTResourceManager.getColor(SWT.COLOR_WHITE), SWTResourceManager.getColor(SWT.COLOR_GRAY)},
				new int[]{100}, true);
		tabSettingsFolder.setSelectionBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));
		FormData fd_tabSettingsFolder = new FormData();
		fd_tabSettingsFolder.top = new FormAttachment(0, 0);
		fd_tabSettingsFolder.left = new FormAttachment(0, 0);
		fd_tabSettingsFolder.bottom = new FormAttachment(100, 0);
		// In proposal mode the folder stops at the function area's left edge, so the two never
		// overlap.
		fd_tabSettingsFolder.right = (isProposal ? new FormAttachment(proposalFunctionArea, 0, SWT.LEFT): new FormAttachment(100, 0));
		tabSettingsFolder.setLayoutData(fd_tabSettingsFolder);			
		tabSettingsFolder.addSelectionListener(selectionAdapter);
		
		// Without this tab in proposal mode, index 0 is WiFi Configuration, which shifts what
		// setSelection(0) picks.
		if(!isProposal) {
			CTabItem tbtmGeneralSettings = new CTabItem(tabSettingsFolder, SWT.NONE);	
			tbtmGeneralSettings.setText("  General Settings  ");			
			createGeneralSettingsView(tbtmGeneralSettings);	
		}
		
		CTabItem tbtmWirelessSettings = new CTabItem(tabSettingsFolder, SWT.NONE);	
		tbtmWirelessSettings.setText("  WiFi Configuration  ");			
		createWirelessSettingsView(tbtmWirelessSettings);
		
		CTabItem tbtmAdvancedRFModule1Settings = new CTabItem(tabSettingsFolder, SWT.NONE);	
		tbtmAdvancedRFModule1Settings.setText("  WiFi Advanced Configuration  ");			
		createAdvancedRFModule1SettingsView(tbtmAdvancedRFModule1Settings);
		
		tabSettingsFolder.setSelection(0);
		// Seeds tab with the first label, so reselecting that tab in normal mode does not reload
		// until setDeivceInfo clears it.
		tab= tabSettingsFolder.getItem(tabSettingsFolder.getSelectionIndex()).getText();
	
		FontChangeListenerManager.getDefault().addToObserverList(this);		
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				// e.widget is this panel, so the cast holds.
				FontChangeListenerManager.getDefault().removeFromObserverList((FontChangeListener) e.widget);
			}
		});
    }
    
    
    /**
     * Stops the static poll when any panel is disposed; purge drops the cancelled task from the
     * timer's queue.
     */
    public void widgetDisposed(DisposeEvent event) {
    	if(timer != null) {
    		timer.cancel();
    		timer.purge();
    	}
    }
    
    /**
     * Returns at once on null. In normal mode it exports the current parser if one is held,
     * disables and clears both WiFi tabs and their proposals, and resets tab to "". It then fires
     * a synthetic selection for the current tab, so selectionAdapter reloads data for the new
     * device.
     */
    public void setDeivceInfo(BasicClass basicClass) {
		if(basicClass == null)
			return;				
		
		snmpSetting.setDeivceInfo(basicClass);	
		
		if(!isProposal) {
			if(proposalParse != null) {
				proposalParse.exportFile();
			}
			tab = "";
			compositeWirelessSettings.setEnabled(false);
			compositeAdvancedRFModule1Settings.setEnabled(false);
			compositeWirelessSettings.clearUIValue();
			compositeAdvancedRFModule1Settings.clearUIValue();	
	    	//Clear Proposal
			compositeWirelessSettings.clearProposal();
			compositeAdvancedRFModule1Settings.clearProposal();
		}
    	// event.item carries the selected CTabItem, which the adapter casts.
    	Event  event = new Event();
    	event.widget = tabSettingsFolder;
    	event.item = tabSettingsFolder.getSelection();
    	selectionAdapter.widgetSelected(new SelectionEvent(event));					
	}
	
    private SelectionAdapter selectionAdapter = new SelectionAdapter() {
		@Override
		public void widgetSelected(SelectionEvent event) {		
			// No device fetch in proposal mode; switching tabs only pushes both WiFi tabs' edits
			// into the parser so nothing is lost.
			if(isProposal) {
				//Write UI Value back to proposal
				updateParserAll();
				return;
			}
		
			CTabItem tabItem= (CTabItem)event.item;			
			// After setDeivceInfo tab is "", so this comparison always passes and the first
			// selection reloads.
			if(!tab.equals(tabItem.getText())) {
				proposalParse = SNMP_Main.supervisor.getCacheProposalParser();
				if(proposalParse != null) {
					// Only a child whose isInit returns false is handed the parser here.
					if(!compositeWirelessSettings.isInit())
						compositeWirelessSettings.updateProposalParser(proposalParse) ;
					if(!compositeAdvancedRFModule1Settings.isInit())
						compositeAdvancedRFModule1Settings.updateProposalParser(proposalParse) ;
					
					compositeWirelessSettings.setEnabled(true);
					compositeAdvancedRFModule1Settings.setEnabled(true);
					tab = tabItem.getText();
					tabSelector(tab);
				} else {
					// Cancels any earlier poll so two never race to fill the tabs.
					if(timer != null){
						timer.cancel();
						timer.purge();
					}
					// Needs snmpSetting to hold a device, which means setDeivceInfo has already
					// run with a non-null argument.
					SNMP_Main.supervisor.refresh_Proposal_Cache(snmpSetting.getBasicClass().mac);
					timer = new Timer();
					// Runs on the timer thread, first after 2000 ms and then every 2000 ms. Each
					// tick checks the cache, and once a parser appears, the widget work is posted
					// with asyncExec because SWT widgets may only be touched on the display
					// thread.
					timer.schedule(
						new TimerTask() {
							@Override
							public void run() {
								SNMP_Main.supervisor.status_ProgressBar(1);
								SNMP_Main.supervisor.status_CLable("Get AP settinging...");
								proposalParse = SNMP_Main.supervisor.getCacheProposalParser();
								if(proposalParse != null) {
									Display.getDefault().asyncExec(new Runnable() {
										public void run() {
											// If the tab was disposed before the posted work ran,
											// polling stops and nothing is filled.
											if(tabItem.isDisposed()) {
												timer.cancel();
												timer.purge();																					
												return;
											}							
											// The General tab's control is the ScrolledComposite
											// that wraps compositeGeneralSettings, so it is
											// matched through getParent rather than instanceof.
											if(tabItem.getControl() == compositeGeneralSettings.getParent()) {
												snmpSetting.getGeneralSettings(compositeGeneralSettings);
											} else if(tabItem.getControl() instanceof CompositeWirelessSettings) {
												((CompositeWirelessSettings)tabItem.getControl()).readProposal(proposalParse);								
											} else if(tabItem.getControl() instanceof CompositeAdvancedRFModule1Settings) {
												((CompositeAdvancedRFModule1Settings)tabItem.getControl()).readProposal(proposalParse);								
											} 	
											
											// Walks up from the tab's control to the enclosing
											// CompositeDeviceSettings and enables its WiFi tabs;
											// the walk ends at the top-level composite, whose
											// parent is null.
											Composite temp = tabItem.getControl().getParent();
											while(temp.getParent() != null) {
												if(temp instanceof CompositeDeviceSettings) {
													((CompositeDeviceSettings)temp).compositeWirelessSettings.setEnabled(true);
													((CompositeDeviceSettings)temp).compositeAdvancedRFModule1Settings.setEnabled(true);
													break;
												}
												temp = temp.getParent();
											}
																											
											// Recording the label here stops a later selection of
											// the same tab from reloading.
											tab = tabItem.getText();
											timer.cancel();
											timer.purge();
											SNMP_Main.supervisor.status_ProgressBar(2);
											SNMP_Main.supervisor.status_CLable("");
										}
									});
								}							
							}
					   }, 2000, 2000);  //delay 2000ms, repeat every 2000ms			
				}
			}				
		}
	};
    
	public void clickDeviceProcess(){
		tabSelector(tab);
	}
	
    /**
     * In the old-style UI it returns when deviceListIndex is not a valid index; for example, size
     * 3 and index 3 returns. Otherwise it stops general polling, resets the status bar, and loads
     * only the named tab in normal mode. A label that matches no case, such as "", loads nothing.
     */
    public void tabSelector(String tab){
    	if(!SNMP_Main._newStyleUI && DeviceList.deviceArray.size() <= DeviceList.deviceListIndex)
    		return;
    	
    	snmpSetting.StopGeneral();
		
		SNMP_Main.supervisor.status_ProgressBar(2);
		SNMP_Main.supervisor.status_CLable("");		
		
    	switch (tab) {    	
			case "  General Settings  ":
				if(!isProposal)
					snmpSetting.getGeneralSettings(compositeGeneralSettings);				
				break;				
			case "  WiFi Configuration  ":
				if(!isProposal)
					compositeWirelessSettings.readProposal(proposalParse);	
				break;			
			case "  WiFi Advanced Configuration  ":
				if(!isProposal)
					compositeAdvancedRFModule1Settings.readProposal(proposalParse);
				break;
		}
    }
    
	/**
	 * The General tab is wrapped in a ScrolledComposite whose minimum size is the content's
	 * preferred size plus 20 pixels in height, so scrollbars appear once the viewport is smaller.
	 */
	private void createGeneralSettingsView(CTabItem tabItem) {	    
    	ScrolledComposite scrolledCompositeGeneralSettings = new ScrolledComposite(tabSettingsFolder,  SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
    	scrolledCompositeGeneralSettings.setExpandHorizontal(true);
    	scrolledCompositeGeneralSettings.setExpandVertical(true);
    	
    	compositeGeneralSettings = new CompositeGeneralSettings(scrolledCompositeGeneralSettings, SWT.NONE, isProposal);    	
    	FormData fd_compositeGeneralSettings = new FormData();
        fd_compositeGeneralSettings.top = new FormAttachment(0);
        fd_compositeGeneralSettings.left = new FormAttachment(0);
        fd_compositeGeneralSettings.bottom = new FormAttachment(100);
        fd_compositeGeneralSettings.right = new FormAttachment(100);
        compositeGeneralSettings.setLayoutData(fd_compositeGeneralSettings);
        compositeGeneralSettings.setLayout(new FormLayout());
        scrolledCompositeGeneralSettings.setContent(compositeGeneralSettings);        
        Point point = compositeGeneralSettings.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        scrolledCompositeGeneralSettings.setMinSize(point.x, point.y + 20);
        tabItem.setControl(scrolledCompositeGeneralSettings);	    
    }    
   
	private void createWirelessSettingsView(CTabItem tabItem) {	 
		compositeWirelessSettings = new CompositeWirelessSettings(tabSettingsFolder, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL, tabItem, isProposal);			
	}	
	
	private void createAdvancedRFModule1SettingsView(CTabItem tabItem) {
		compositeAdvancedRFModule1Settings = new CompositeAdvancedRFModule1Settings(tabSettingsFolder, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL, tabItem, isProposal);		    		    
	}	
	
	private void createMACControlSettingsView(CTabItem tabItem) {	    
    	
    }
    
    /**
     * Writes only the selected tab's values into the function area's parser; a label that matches
     * no case writes nothing.
     */
    private void updateParser() {
    	String selectedKey = tabSettingsFolder.getSelection().getText();
    	switch (selectedKey) {
			case "  General Settings  ":	
				compositeGeneralSettings.updateProposalParser(proposalFunctionArea.proposalParser);	
				break;
			case "MAC Control Settings":
				break;				
			case "  WiFi Configuration  ":
				compositeWirelessSettings.updateProposalParser(proposalFunctionArea.proposalParser);	
				break;	
			case "  WiFi Advanced Configuration  ":
				compositeAdvancedRFModule1Settings.updateProposalParser(proposalFunctionArea.proposalParser);	
				break;
		}
    }
    
    
    /**
     * Pushes both WiFi tabs, and skips the push while no proposal parser has been loaded.
     */
    private void updateParserAll() {
    	if(proposalFunctionArea.proposalParser != null) {			
			compositeWirelessSettings.updateProposalParser(proposalFunctionArea.proposalParser);
			compositeAdvancedRFModule1Settings.updateProposalParser(proposalFunctionArea.proposalParser);
		}
    }
    
    
    public void clearProposal() {
		// The next tab change in normal mode then fetches the parser from the supervisor again.
		proposalParse = null;
    }


	@Override
	public void fontSizeChanged() {
		// Reapplies the content font so the tab labels follow a global font-size change.
		tabSettingsFolder.setFont(AMITTools.getProperFont(getDisplay(), AMITTools.FontSize_Content, SWT.NONE));
	}
}
