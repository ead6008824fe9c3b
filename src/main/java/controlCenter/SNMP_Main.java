/*
 * Builds and runs the main SWT/JFace window of an SNMP controller. main sets up logging, waits
 * until a network is found, then opens the window inside a data-binding realm and calls
 * exitFunction once it closes. createMainComposite lays out one of two UIs, chosen by _newStyleUI:
 * either a top bar of toggle buttons that switch a CompositeContentManager, or a classic device
 * list beside a CTabFolder whose tab changes go through tabSelector. The window registers itself
 * with AccountManager and GraphDataManager, so login, logout and client-count changes come back
 * through didLogin, didLogout and graphData_ClientUpdated. Much of the state is static and shared
 * with other classes, such as cling_Manager, supervisor, tabFolder and statusLineManager.
 */
package controlCenter;

import zalvoVel.BasicClass;
import zalvoVel.TrapReceiver;
import zalvoVel.XML.XMLDefaultSettings;

import controlCenter.account.AccountItem;
import controlCenter.account.AccountManager;
import controlCenter.account.AccountManagerObserver;
import controlCenter.account.PopupLoginWindow;
import controlCenter.action.graph.GraphView;
import controlCenter.action.query.SNMPQuery;
import controlCenter.action.trapReceiver.SNMPTrapReceiver;
import controlCenter.composite.CompositeContentManager;
import controlCenter.composite.CompositeDeviceList;
import controlCenter.composite.CompositeDeviceSettings;
import controlCenter.composite.CompositeGraphView;
import controlCenter.composite.CompositeInformation;
import controlCenter.composite.CompositeMapView;
import controlCenter.composite.CompositeSNMPOperation;
import controlCenter.composite.CompositeTrapReceiver;
import controlCenter.composite.NormalizeComposite;
import controlCenter.composite.custom.CustomButtom;
import controlCenter.composite.custom.CustomButtonAP;
import controlCenter.composite.custom.CustomButtonUser;
import controlCenter.composite.custom.CustomLoadingImage;
import controlCenter.composite.custom.CustomMenuBarContainer;
import controlCenter.device.DeviceList;
import controlCenter.manager.ButtonAction_Manager;
import controlCenter.manager.Cling_Manager;
import controlCenter.manager.CoolBar_Manager;
import controlCenter.manager.MenuBar_Manager;
import controlCenter.manager.Supervisor;
import controlCenter.model.TreeGroupInterface;
import controlCenter.observer.FontChangeListenerManager;
import controlCenter.observer.GraphDataObserver;
import controlCenter.observer.RefreshTimerListener;
import controlCenter.statistic.GraphDataManager;
import controlCenter.statistic.StatisticDataManager;
import controlCenter.tools.AMITTools;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.action.CoolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

import thirdParty.org.eclipse.wb.swt.SWTResourceManager;
import org.snmp4j.smi.UdpAddress;

/**
 * Implements three observer interfaces, but only didLogin, didLogout and graphData_ClientUpdated
 * do any work; the other callbacks have empty bodies.
 */
public class SNMP_Main extends ApplicationWindow implements AccountManagerObserver, GraphDataObserver, RefreshTimerListener{
	
	// Network Manager for control SNMP device(s) in Local Network.
	public static Cling_Manager cling_Manager = null;
	// Detect Local Network Adapter and Supervisor Operation.
	public static Supervisor supervisor = new Supervisor();
	// Debug Log
	public static Logger logger = Logger.getLogger("Historical behavior");
	
	public static long mainTimer = 0;
	/**
	 * Assigned only at the end of the classic layout, from initDataBindings; it stays null under
	 * the new-style UI.
	 */
	public static DataBindingContext m_bindingContext = null;
	private DeviceList deviceList = null;
	public static BasicClass defaultDeviceSettings = null;
	
	/**
	 * Set only by the classic layout in createMainComposite, so it stays null while _newStyleUI is
	 * true.
	 */
	public static CTabFolder tabFolder = null;
	private CompositeDeviceList compositeDeviceList = null;
	private CompositeMapView compositeMapView = null;
	private CompositeSNMPOperation compositeSNMPOperation = null;
	/**
	 * These composites are static so the static tabSelector can reach them. They are assigned only
	 * by the classic layout.
	 */
	private static CompositeInformation compositeInformation = null;
	private static CompositeGraphView compositeGraphView = null;
	private static CompositeTrapReceiver compositeTrapResult = null;
	private static CompositeDeviceSettings compositeDeviceSettings = null;
	private static CompositeDeviceSettings compositeProposalSettings = null;
	
	private ButtonAction_Manager actions = null;
	private long memory = 0;
	
	private final boolean _useNormalButton = false;
	/**
	 * While true, no SNMP Operation tab is built and initDataBindings creates no bindings. Both
	 * depend on compositeSNMPOperation, which exists only when this is false.
	 */
	private static boolean _hideOperation = true;
	/**
	 * Picks both the layout built in createMainComposite and the shutdown path taken in
	 * exitFunction.
	 */
	public static boolean _newStyleUI = true;
	private final boolean _fontListenerUpdate = true;
	/**
	 * Makes sure the SSDP search is started at most once, on the first qualifying login in
	 * didLogin.
	 */
	private boolean firstTimeMSearch = true;
	/**
	 * When true, the font size label and combo are still created and wired, but they are made
	 * invisible.
	 */
	private boolean hideFontSelector = true;
	/**
	 * When false, no resize listener is added to the top bar, so the menu bar keeps the width it
	 * was given when created.
	 */
	private boolean autoChangeTopMenuBarWidth = false;
	
	final private String versionString = "v0.9.6";
	/**
	 * The order matters: index 0 to 4 maps to 300, 60, 30, 20 and 10 seconds in the selector's
	 * listener and in the reverse switch that preselects an entry.
	 */
	final private String[] timeIntervalData = {"5 min","1 min","30 sec","20 sec","10 sec"};
	/**
	 * Index 0 to 2 maps to a per-OS point size in the font selector's listener.
	 */
	final private String[] fontSizeData = {"Small","Medium","Large"};
	
	private CustomButtom adminCButton = null;
	private CustomButtom accountLogin = null;
	private Button accountNormalLogin = null;
	private CustomButtom accountLogout = null;
	private Button accountNormalLogout = null;
	private CustomButtom cMapButtom = null;
	private CustomButtom cStatisticButtom = null;
	private CustomButtonAP cAPButton = null;
	private CustomButtonUser cUserButtonUser = null;
	private CustomButtom cProposalButton = null;
	private CustomButtom cAlertButton = null;
	/**
	 * The one toggle button that is currently pressed, or null. toggleCButton keeps the buttons
	 * behaving like a radio group through this field.
	 */
	private CustomButtom selectedCButton = null;
	private Label accountLabel = null;
	
	/**
	 * Shows the page for whichever toggle button is passed to changeTopState.
	 */
	private CompositeContentManager contentComposite = null;
	
	private Label timeSelectorLabel = null;
	private Combo timeIntervalSelector = null;
	private Label fontSizeSelectorLabel = null;
	private Combo fontSizeSelector = null;
	private CustomLoadingImage loadingImage = null;
	private Composite mainComposite = null;
	
	/**
	 * Create the application window.
	 */
	public SNMP_Main () {
		
		// Creates the window with no parent shell, so it is a top-level window.
		super(null);
		// actions must exist before createMainComposite and the cool bar and menu managers hand it
		// to other classes.
		createActions();
		// Tells ApplicationWindow to build a status line, which it gets from
		// createStatusLineManager.
		addStatusLine();
		// XMLDefaultSettings is constructed only for what its constructor does; the instance is
		// not kept.
		init();
        
        try {
			String mesage = TrapReceiver.getDefault().Listen(new UdpAddress(String.format("%1$s/%2$d", InetAddress.getLocalHost().getHostAddress(), 12823)));			
			System.out.println(AMITTools.getCurrentTimeString(false)+"Trap "+mesage);
		} catch (IOException e) {
			// A failure here, such as getLocalHost not resolving, is only printed, so the window
			// is still built without a trap listener.
			e.printStackTrace();
		}
	}
	
	//保存所有Action事件的變數。
    private void createActions() {
        
        // This one action manager is shared by the cool bar, the menu bar, the classic device list
        // and the SNMP Operation tab.
        actions = new ButtonAction_Manager();
    }
    
    //建立快捷鍵圖示在介面上方。
    protected CoolBarManager createCoolBarManager(int style) {
    	
        CoolBarManager coolBarManager = new CoolBarManager(style);
        // The plain manager created above is passed to CoolBar_Manager, and whatever getCoolBar
        // returns is the manager that gets used.
        coolBarManager = new CoolBar_Manager(coolBarManager, actions).getCoolBar();
        return coolBarManager;
    }
    
    //建立menu項目
    protected MenuManager createMenuManager() {
    	
        MenuManager menuManager = new MenuManager("Menu");
        // In the same way, MenuBar_Manager fills the menu from the shared actions and returns the
        // manager to use.
        menuManager = new MenuBar_Manager(menuManager, actions).getMenuBar();
        return menuManager;
    }

    /**
     * Static so other classes can post messages to the window's status line without holding a
     * reference to the window.
     */
    public static final StatusLineManager statusLineManager = new StatusLineManager();
    
    //建立視窗下方提示訊息列
    protected StatusLineManager createStatusLineManager() {
    	
    	// Returns the shared static instance instead of a new one, so messages posted through
    	// SNMP_Main.statusLineManager show up in this window.
    	return statusLineManager;
    }

    private void init() {
    	
    	new XMLDefaultSettings();
    }
    
    //設定視窗標題列文字
    @Override
    protected void configureShell(Shell newShell) {
    	
        super.configureShell(newShell);
        // The title prefix and the icon below both depend on AMITTools.isAMIT, and the version
        // string is appended at the end.
        newShell.setText((AMITTools.isAMIT ? "BizAP" : "AP ") + "Controller Utility" + " " + versionString);
        if (AMITTools.isAMIT) newShell.setImage(SWTResourceManager.getImage(newShell.getClass(), "/images/top_icon_64x64.png"));
        else newShell.setImage(SWTResourceManager.getImage(newShell.getClass(), "/images/LevelOne_Icon_32x32.png"));
        // The shell starts at 1024x768 at the screen's top-left corner.
        newShell.setSize(1024, 768);
        newShell.setLocation(0, 0);
    }
    
	//設定視窗格式。
    protected Control createContents(Composite parent) {
    	
    	Composite containerMain = new Composite (parent, SWT.None);
    	mainComposite = containerMain;
    	// Sets a fixed dark blue background behind the top bar and the content area.
    	mainComposite.setBackground(SWTResourceManager.getColor(16, 89, 166));
	    
    	// Type 0 builds the layout without preselecting a toggle button. Types 1 to 4 preselect
    	// Statistic, AP List, Users or Account.
    	createMainComposite (mainComposite, 0);
		return containerMain;
	}
    
    @SuppressWarnings("null")
	public void createMainComposite (Composite containerMain, final int type) {
    	
    	// Clears any earlier selection, because the toggle buttons it pointed to are about to be
    	// created again.
    	selectedCButton = null;
    	
    	containerMain.setLayout (new FormLayout ());
    	
    	if (_newStyleUI) {
    		
    		Composite barComposite = new Composite (containerMain, SWT.None);
	    	barComposite.setLayout(new FormLayout());
	    	// With INHERIT_DEFAULT set on the next line, the children of this bar draw over the
	    	// bar's background image instead of over their own backgrounds.
	    	barComposite.setBackgroundImage(SWTResourceManager.getImage(barComposite.getClass(), "/images/menuBackground_1024x80.png"));
	    	barComposite.setBackgroundMode(SWT.INHERIT_DEFAULT);
	    	FormData barFormData = new FormData ();
	    	barFormData.left = new FormAttachment (0, 0);
	    	barFormData.top = new FormAttachment (0, 0);
	    	barFormData.right = new FormAttachment (100, 0);
	    	// The bar is fixed at 100 pixels high and spans the full width; the content area below
	    	// is attached to its bottom edge.
	    	barFormData.bottom = new FormAttachment (0, 100);
			barComposite.setLayoutData(barFormData);
	    	
	    	Label logoComposite = new Label (barComposite, SWT.None);
		    FormData logoData = new FormData ();
	    	logoData.top = new FormAttachment (0, 5);
	    	logoData.left = new FormAttachment (0, 5);
	    	// The logo occupies a 100x60 box whose corner is 5 pixels in from the top-left.
	    	logoData.right = new FormAttachment (0, 105);
	    	logoData.bottom = new FormAttachment (0, 65);
	    	logoComposite.setLayoutData(logoData);
	    	
	    	Image logoImage = null;
	    	if (AMITTools.isAMIT) logoImage = SWTResourceManager.getImage(logoComposite.getClass(), "/images/logo_100x60.png");
	    	else logoImage = SWTResourceManager.getImage(logoComposite.getClass(), "/images/LevelOne_Logo_100x60_.png");
	    	logoComposite.setImage(logoImage);
	    	
	    	// Login state is read once here. After that, didLogin and didLogout update the label
	    	// and buttons as the state changes.
	    	boolean isLogin = AccountManager.getDefault().getCurrentAccount() != null;
	    	
	    	accountLabel = new Label (barComposite, SWT.None);
	    	FormData welcomeData = new FormData ();
	    	welcomeData.left = new FormAttachment(logoComposite, 0, SWT.LEFT);
	    	// The right edge is anchored to the label's own left edge, which fixes its width at
	    	// 125 pixels when logged in and 65 when not. didLogin and didLogout later change this
	    	// offset to the packed text width.
	    	welcomeData.right = new FormAttachment(accountLabel, isLogin ? 105 + 20 : 65, SWT.LEFT);
	    	welcomeData.bottom = new FormAttachment(100, -5);
	    	accountLabel.setLayoutData(welcomeData);
	    	accountLabel.setText(isLogin ? "Welcome: " + AccountManager.getDefault().getCurrentAccount().getAccountName() : "Please");
	    	accountLabel.pack();
	    	// setupProperFontSize is called before getProperFont so the font sizes it sets are in
	    	// place when the label's font is chosen.
	    	AMITTools.setupProperFontSize();
	    	accountLabel.setFont(AMITTools.getProperFont(Display.getDefault(), AMITTools.FontSize_M, SWT.None));
	    	
	    	accountLogin = new CustomButtom (barComposite, SWT.NONE) {
	    		
	    		@Override
	    		public void touchUpInside(MouseEvent event) {
	    			
	    			// Opens the login popup. A successful login comes back to this window through
	    			// didLogin.
	    			PopupLoginWindow.Popup (getShell());
	    		}
	    	};
	    	accountLogin.setNormalColor(null);
	    	accountLogin.setHighLightColor(null);
	    	accountLogin.setNormalImage(SWTResourceManager.getImage(accountLogin.getClass(), "/images/Login_65x20.png"));
	    	accountLogin.setHighLighImage(SWTResourceManager.getImage(accountLogin.getClass(), "/images/Login_65x20.png"));
	    	// The login and logout buttons share the same layout slot, so only one of them is
	    	// visible at a time.
	    	accountLogin.setVisible(!isLogin);
	    	
	    	// Puts the button just right of the account label and 5 pixels above it, with a fixed
	    	// size of 80 by 30: right is left plus 80, and bottom is top plus 30.
	    	FormData adminData = new FormData ();
	    	adminData.top = new FormAttachment(accountLabel, -5, SWT.TOP);
	    	adminData.left = new FormAttachment(accountLabel, 0);
	    	adminData.right = new FormAttachment(accountLogin, 80, SWT.LEFT);
	    	adminData.bottom = new FormAttachment(accountLogin, 30, SWT.TOP);
	    	
	    	accountLogin.setLayoutData(adminData);
	    	accountLogout = new CustomButtom (barComposite, SWT.NONE) {
	    		
	    		@Override
	    		public void touchUpInside(MouseEvent event) {
	    			
	    			// Logging out makes AccountManager call didLogout, which resets the label, the
	    			// buttons and the selection.
	    			AccountManager.getDefault().logout();
	    		}
	    	};
	    	accountLogout.setNormalColor(null);
	    	accountLogout.setHighLightColor(null);
	    	accountLogout.setVisible(isLogin);
	    	accountLogout.setNormalImage(SWTResourceManager.getImage(accountLogin.getClass(), "/images/Logout_65x20.png"));
	    	accountLogout.setHighLighImage(SWTResourceManager.getImage(accountLogin.getClass(), "/images/Logout_65x20.png"));
	    	
	    	// Reuses the login button's FormData so both buttons sit in exactly the same place.
	    	accountLogout.setLayoutData(adminData);
	    	
	    	// Width of the refresh-time and font-size controls at the right edge. Each is placed
	    	// refreshWidth plus 5 pixels in from the right side of the bar.
	    	int refreshWidth = 140;
	    	
	    	final CustomMenuBarContainer menuBarContainer = new CustomMenuBarContainer(barComposite, SWT.CENTER);
	    	final FormData menuBarData = new FormData();
	    	menuBarData.top = new FormAttachment (0, 10);
	    	// Centres the menu bar: its left edge is half its proper width left of the bar's
	    	// centre. With a width of 600, for example, it starts 300 pixels left of centre, and
	    	// the next line makes it 600 wide.
	    	menuBarData.left = new FormAttachment (50, -1*menuBarContainer.getContainerProperWidth()/2);
	    	menuBarData.right = new FormAttachment (menuBarContainer, menuBarContainer.getContainerProperWidth(), SWT.LEFT);
	    	menuBarData.bottom = new FormAttachment (100);
	    	menuBarContainer.setLayoutData(menuBarData);
	    	
	    	if (autoChangeTopMenuBarWidth) {
				
		    	barComposite.addListener(SWT.Resize, new Listener() {
					
					@Override
					public void handleEvent(Event event) {
						
						Composite composite = (Composite) event.widget;
						// Offers the bar's width minus 350 to the container. A 1024-pixel bar, for
						// example, offers 674.
						int suggestWidth = composite.getSize().x - 350;
						if (menuBarContainer.suggestProperWidth(suggestWidth)) {
							
							// The offsets are changed only when the container accepts the new
							// width, so the bar stays centred at the new width.
							menuBarData.left.offset = -1*menuBarContainer.getContainerProperWidth()/2;
							menuBarData.right.offset = menuBarContainer.getContainerProperWidth();
						}
					}
				});
	    	}
	    	
	    	// Each toggle button gets its own sub-container in the menu bar. Its toggle callback
	    	// goes through toggleCButton so that only one button stays pressed.
	    	cStatisticButtom = new CustomButtom(menuBarContainer.createSubContainer(), SWT.TOGGLE) {
	    		
	    		@Override
	    		public void toggleValueChanged(MouseEvent event, boolean value) {
					
	    			toggleCButton(cStatisticButtom, value);
				}
	    	};
	    	// The key identifies the button, and the button is passed to
	    	// contentComposite.changeTopState.
	    	cStatisticButtom.key = "Statistic";
	    	cStatisticButtom.setNormalColor(null);
	    	cStatisticButtom.setHighLightColor(null);
	    	cStatisticButtom.setNormalImage(SWTResourceManager.getImage(cStatisticButtom.getClass(), "/images/statisticButton_normal_100x36.png"));
	    	cStatisticButtom.setHighLighImage(SWTResourceManager.getImage(cStatisticButtom.getClass(), "/images/statisticButton_high_100x36.png"));
	    	
	    	FormData statisticData = new FormData ();
	    	statisticData.top = new FormAttachment (0);
	    	statisticData.left = new FormAttachment (0);
	    	statisticData.right = new FormAttachment (100);
	    	// The button fills the top half of its sub-container.
	    	statisticData.bottom = new FormAttachment (50, 0);
	    	cStatisticButtom.setLayoutData(statisticData);
	    	
	    	cAPButton = new CustomButtonAP(menuBarContainer.createSubContainer(), SWT.TOGGLE) {
	    		
	    		@Override
	    		public void toggleValueChanged(MouseEvent event, boolean value) {
					
	    			toggleCButton(cAPButton, value);
				}
	    	};
	    	cAPButton.key = "AP List";
	    	cAPButton.setNormalColor(null);
	    	cAPButton.setHighLightColor(null);
	    	cAPButton.setNormalImage(SWTResourceManager.getImage(cAPButton.getClass(), "/images/apsButton_normal_100x36.png"));
	    	cAPButton.setHighLighImage(SWTResourceManager.getImage(cAPButton.getClass(), "/images/apsButton_high_100x36.png"));
	    	// Registers the AP button with the network manager. This is why cling_Manager must
	    	// already be set up before the window contents are created.
	    	cling_Manager.addControl(cAPButton);
	    	
	    	FormData cAPFormData = new FormData ();
	    	cAPFormData.top = new FormAttachment (0);
	    	cAPFormData.left = new FormAttachment (0);
	    	cAPFormData.right = new FormAttachment (100);
	    	cAPFormData.bottom = new FormAttachment (50, 0);
	    	cAPButton.setLayoutData(cAPFormData);
    
	    	cUserButtonUser = new CustomButtonUser(menuBarContainer.createSubContainer(), SWT.TOGGLE) {
	    		
	    		@Override
	    		public void toggleValueChanged(MouseEvent event, boolean value) {
					
	    			toggleCButton(cUserButtonUser, value);
				}
	    	};
	    	cUserButtonUser.key = "Users";
	    	cUserButtonUser.setNormalColor(null);
	    	cUserButtonUser.setHighLightColor(null);
	    	cUserButtonUser.setNormalImage(SWTResourceManager.getImage(cUserButtonUser.getClass(), "/images/userButton_normal_100x36.png"));
	    	cUserButtonUser.setHighLighImage(SWTResourceManager.getImage(cUserButtonUser.getClass(), "/images/userButton_high_100x36.png"));
	    	// Registers the Users button with the supervisor. graphData_ClientUpdated also updates
	    	// this button's user count.
	    	supervisor.addControl(cUserButtonUser);
	    	
	    	FormData cUserData = new FormData ();
	    	cUserData.top = new FormAttachment (0);
	    	cUserData.left = new FormAttachment (0);
	    	cUserData.right = new FormAttachment (100);
	    	cUserData.bottom = new FormAttachment (50, 0);
	    	cUserButtonUser.setLayoutData(cUserData);
	    	
	    	cProposalButton = new CustomButtom(menuBarContainer.createSubContainer(), SWT.TOGGLE) {
	    		
	    		@Override
	    		public void toggleValueChanged(MouseEvent event, boolean value) {
					
	    			toggleCButton(cProposalButton, value);
				}
	    	};
	    	cProposalButton.key = "Proposal";
	    	cProposalButton.setNormalColor(null);
	    	cProposalButton.setHighLightColor(null);
	    	cProposalButton.setNormalImage(SWTResourceManager.getImage(cProposalButton.getClass(), "/images/proposalButton_normal_100x36.png"));
	    	cProposalButton.setHighLighImage(SWTResourceManager.getImage(cProposalButton.getClass(), "/images/proposalButton_high_100x36.png"));
	    	
	    	FormData proposalData = new FormData ();
	    	proposalData.top = new FormAttachment (0);
	    	proposalData.left = new FormAttachment (0);
	    	proposalData.right = new FormAttachment (100);
	    	proposalData.bottom = new FormAttachment (50, 0);
	    	cProposalButton.setLayoutData(proposalData);
			
	    	adminCButton = new CustomButtom(menuBarContainer.createSubContainer(), SWT.TOGGLE) {
	    		
	    		@Override
	    		public void toggleValueChanged(MouseEvent event, boolean value) {
					
	    			toggleCButton(adminCButton, value);
				}
	    	};
	    	adminCButton.key = "Account";
	    	adminCButton.setNormalColor(null);
	    	adminCButton.setHighLightColor(null);
	    	adminCButton.setNormalImage(SWTResourceManager.getImage(adminCButton.getClass(), "/images/accountButton_normal_100x36.png"));
	    	adminCButton.setHighLighImage(SWTResourceManager.getImage(adminCButton.getClass(), "/images/accountButton_high_100x36.png"));
	    	
	    	FormData accountData = new FormData ();
	    	accountData.top = new FormAttachment (0);
	    	accountData.left = new FormAttachment (0);
	    	accountData.right = new FormAttachment (100);
	    	accountData.bottom = new FormAttachment (50, 0);
	    	adminCButton.setLayoutData(accountData);
			
	    	timeSelectorLabel = new Label(barComposite, SWT.None);
	    	timeSelectorLabel.setFont(AMITTools.getProperFont(Display.getDefault(), AMITTools.FontSize_S, SWT.None));
	    	timeSelectorLabel.setText("Refresh Time:");
	    	// moveAbove raises the label in the z-order above the menu bar, so it stays visible if
	    	// the two overlap.
	    	timeSelectorLabel.moveAbove(menuBarContainer);
		    FormData tslData = new FormData ();
		    tslData.top = new FormAttachment (0, 0);
		    // The label starts 145 pixels in from the right edge (refreshWidth 140 plus 5) and is
		    // 20 pixels tall.
		    tslData.left = new FormAttachment (100, -refreshWidth-5);
		    tslData.bottom = new FormAttachment (timeSelectorLabel, 20, SWT.TOP);
		    timeSelectorLabel.setLayoutData(tslData);
	    	
		    timeIntervalSelector = new Combo (barComposite, SWT.CENTER | SWT.DROP_DOWN | SWT.READ_ONLY);
		    timeIntervalSelector.setFont(AMITTools.getProperFont(Display.getDefault(), AMITTools.FontSize_S, SWT.None));
		    timeIntervalSelector.moveAbove(menuBarContainer);
		    FormData intervalFormData = new FormData ();
		    intervalFormData.top = new FormAttachment (timeSelectorLabel, 0);
		    intervalFormData.left = new FormAttachment (100, -refreshWidth-5);
		    intervalFormData.right = new FormAttachment (100, -5);
		    timeIntervalSelector.setLayoutData(intervalFormData);
		    timeIntervalSelector.addListener(SWT.Selection, new Listener() {
				
				@Override
				public void handleEvent(Event event) {
					
					// 20 seconds is kept if the selection index is outside 0 to 4.
					int period = 20;
					switch (timeIntervalSelector.getSelectionIndex()) {
					case 0:
						period = 300;
						break;
					case 1:
						period = 60;
						break;
					case 2:
						period = 30;
						break;
					case 3:
						period = 20;
						break;
					case 4:
						period = 10;
						break;
					default:
						break;
					}
					// The period goes to GraphDataManager. Choosing "1 min" (index 1), for
					// example, passes 60.
					GraphDataManager.getDefault().setDataRefreshTime(period);
					System.out.println(AMITTools.getCurrentTimeString(false)+"Select refresh time: " + timeIntervalSelector.getText());
				}
			});
		    // The items are filled in after the listener is added. The programmatic select calls
		    // below do not send a Selection event in SWT, so they do not call setDataRefreshTime.
		    timeIntervalSelector.setItems(timeIntervalData);
		    
		    // This does the reverse mapping, turning the current refresh period into a combo
		    // index.
		    int refreshTime = GraphDataManager.getDefault().getDataRefreshTime();
		    switch (refreshTime) {
			case 10:
				timeIntervalSelector.select(4);
				break;
			case 20:
				timeIntervalSelector.select(3);
				break;
			case 30:
				timeIntervalSelector.select(2);
				break;
			case 60:
				timeIntervalSelector.select(1);
				break;
			case 300:
				timeIntervalSelector.select(0);
				break;

			default:
				// Any period not in the list is shown as "20 sec", but the manager's actual period
				// is left as it is.
				timeIntervalSelector.select(3);
				break;
			}
		    
		    loadingImage = new CustomLoadingImage(barComposite, SWT.None);
		    loadingImage.moveAbove(menuBarContainer);
		    FormData loadingImageData = new FormData ();
		    loadingImageData.top = new FormAttachment (timeIntervalSelector, 0, SWT.TOP);
		    // The loading image sits just left of the interval combo, level with its top edge, and
		    // is a square with sides of propoerWidth.
		    loadingImageData.left = new FormAttachment (timeIntervalSelector, -loadingImage.propoerWidth, SWT.LEFT);
		    loadingImageData.right = new FormAttachment (loadingImage, loadingImage.propoerWidth, SWT.LEFT);
		    loadingImageData.bottom = new FormAttachment (loadingImage, loadingImage.propoerWidth, SWT.TOP);
		    loadingImage.setLayoutData(loadingImageData);
		    
		    fontSizeSelectorLabel = new Label(barComposite, SWT.None);
		    fontSizeSelectorLabel.setFont(AMITTools.getProperFont(Display.getDefault(), AMITTools.FontSize_S, SWT.None));
		    fontSizeSelectorLabel.setText("Font Size:");
		    // Hidden while hideFontSelector is true, but the control is still laid out below the
		    // interval combo.
		    fontSizeSelectorLabel.setVisible(!hideFontSelector);
		    fontSizeSelectorLabel.moveAbove(menuBarContainer);
		    FormData fslData = new FormData ();
		    fslData.top = new FormAttachment (timeIntervalSelector, 5);
		    fslData.left = new FormAttachment (100, -refreshWidth-5);
		    fslData.bottom = new FormAttachment (fontSizeSelectorLabel, 20, SWT.TOP);
		    fontSizeSelectorLabel.setLayoutData(fslData);
		    
		    fontSizeSelector = new Combo (barComposite, SWT.CENTER | SWT.DROP_DOWN | SWT.READ_ONLY);
		    fontSizeSelector.setFont(AMITTools.getProperFont(Display.getDefault(), AMITTools.FontSize_S, SWT.None));
		    fontSizeSelector.setVisible(!hideFontSelector);
		    fontSizeSelector.moveAbove(menuBarContainer);
		    FormData fssFormData = new FormData ();
		    fssFormData.top = new FormAttachment (fontSizeSelectorLabel, 0);
		    fssFormData.left = new FormAttachment (100, -refreshWidth-5);
		    fssFormData.right = new FormAttachment (100, -5);
		    fontSizeSelector.setLayoutData(fssFormData);
		    // osType 0 uses the Windows font sizes, any other type the OS X sizes
		    final int osType = AMITTools.getCurrentOSType();
		    fontSizeSelector.addListener(SWT.Selection, new Listener() {
				
				@Override
				public void handleEvent(Event event) {
					
					// Each index maps to a Windows size or an OS X size. Medium on Windows, for
					// example, gives 12.
					int size = 8;
					switch (fontSizeSelector.getSelectionIndex()) {
					case 0: {
						
						if (osType == 0) size = 8;
						else size = 14;
					}
						break;
					case 1: {
						
						if (osType == 0) size = 12;
						else size = 16;
					}
						break;
					case 2: {
						
						if (osType == 0) size = 16;
						else size = 18;
					}
						break;
					default:
						break;
					}
					// The chosen size is stored in a shared static field, and the views read it
					// after reloadView notifies them.
					AMITTools.FontSize_Content = size;
					System.out.println(AMITTools.getCurrentTimeString(false)+"Select Font Size: "+AMITTools.FontSize_Content);
					reloadView();
				}
			});
		    fontSizeSelector.setItems(fontSizeData);
		    // Preselects the combo entry that matches the current size. A size not in the list for
		    // this OS shows as "Small" and leaves FontSize_Content unchanged.
		    if (osType == 0) {
		    	switch (AMITTools.FontSize_Content) {
				case 8:
					fontSizeSelector.select(0);
					break;
				case 12:
					fontSizeSelector.select(1);
					break;
				case 16:
					fontSizeSelector.select(2);
					break;
				default:
					fontSizeSelector.select(0);
					break;
				}
		    } else {
				
		    	switch (AMITTools.FontSize_Content) {
				case 14:
					fontSizeSelector.select(0);
					break;
				case 16:
					fontSizeSelector.select(1);
					break;
				case 18:
					fontSizeSelector.select(2);
					break;
				default:
					fontSizeSelector.select(0);
					break;
				}
			}
	    	
	    	// The content area fills everything below the top bar.
	    	contentComposite = new CompositeContentManager(containerMain, SWT.BORDER);
	    	FormData contentData = new FormData ();
	    	contentData.top = new FormAttachment (barComposite, 0);
	    	contentData.left = new FormAttachment (0, 0);
	    	contentData.right = new FormAttachment (100, 0);
	    	contentData.bottom = new FormAttachment (100, 0);
	    	contentComposite.setLayoutData(contentData);
	    	
	    	// Presses the matching button and shows its page without going through toggleCButton,
	    	// so no login check runs here.
	    	if (type == 1) {
	    		
	    		selectedCButton = cStatisticButtom;
	    		cStatisticButtom.toggle();
	    		contentComposite.changeTopState(cStatisticButtom);
	    	} else if (type == 2) {
	    		
	    		selectedCButton = cAPButton;
	    		cAPButton.toggle();
	    		contentComposite.changeTopState(cAPButton);
			} else if (type == 3) {
				
				selectedCButton = cUserButtonUser;
				cUserButtonUser.toggle();
				contentComposite.changeTopState(cUserButtonUser);
			} else if (type == 4) {
				
				selectedCButton = adminCButton;
				adminCButton.toggle();
				contentComposite.changeTopState(adminCButton);
			}
	    	
	    	// The new-style layout ends here, so none of the classic widgets below, nor the data
	    	// bindings, are created in this mode.
	    	return;
    	}
    	
		// This is the classic layout: a gradient bar at the top, the device list on the left and a
		// tab folder on the right.
		NormalizeComposite barComposite = new NormalizeComposite(containerMain, SWT.NONE) {
			
			@Override
			public void drawBackgroundWhenResize(GC gc, Composite composite) {
				
				// The gradient colours are created for each repaint and disposed right after
				// filling, so no colour outlives the paint.
				Color c1 = new Color(Display.getCurrent(), 32, 32, 128);
				Color c2 = new Color(Display.getCurrent(), 128, 128, 218);
				gc.setForeground(c1);  
				gc.setBackground(c2);
				gc.fillGradientRectangle(0, 0, composite.getBounds().width, composite.getBounds().height, true);
				c1.dispose();
				c2.dispose();
			}
		};
		
		barComposite.setBounds(0, 0, 200, 100);
		
		FormData barFormData = new FormData ();
		barFormData.left = new FormAttachment (0, 0);
		barFormData.top = new FormAttachment (0, 0);
		barFormData.right = new FormAttachment (100, 0);
		// The classic bar is 80 pixels high.
		barFormData.bottom = new FormAttachment (0, 80);
		barComposite.setLayoutData(barFormData);
		
		Composite compositeLeft = new Composite(containerMain, SWT.None);
		compositeLeft.setLayout(new FillLayout (SWT.HORIZONTAL));
		
		//Device List View
		compositeDeviceList = new CompositeDeviceList (compositeLeft, SWT.None, actions);
		deviceList = new DeviceList ();
		
		FormData leftFormData = new FormData ();
		leftFormData.left = new FormAttachment (0, 0);
		leftFormData.top = new FormAttachment (barComposite, 0);
		// The left column is as wide as the device list's toolbar, or 200 pixels if toolBarWidth
		// is zero or less.
		leftFormData.right = new FormAttachment (0, compositeDeviceList.toolBarWidth > 0 ? compositeDeviceList.toolBarWidth : 200);
		leftFormData.bottom = new FormAttachment (100, 0);
		compositeLeft.setLayoutData(leftFormData);

		Composite compositeRight = new Composite(containerMain, SWT.None);
		compositeRight.setLayout(new FillLayout (SWT.HORIZONTAL));
		
		FormData rightFormData = new FormData ();
		rightFormData.top = new FormAttachment (barComposite, 0);
		rightFormData.left = new FormAttachment (compositeLeft, 0);
		rightFormData.right = new FormAttachment (100, 0);
		rightFormData.bottom = new FormAttachment (100, 0);
		compositeRight.setLayoutData(rightFormData);
		
		Color c1 = new Color(Display.getCurrent(), 46, 46, 155);
		Color c2 = new Color(Display.getCurrent(), 155, 155, 255);
		Color c3 = new Color(Display.getCurrent(), 232, 232, 232);
		
		tabFolder = new CTabFolder(compositeRight, SWT.BORDER);
		tabFolder.setSimple(false);
		tabFolder.setTabHeight(40);
		// Derives an 18-point bold font from the folder's current font name. The dispose listener
		// below releases it when the folder goes away.
		final Font tabFont = new Font(Display.getDefault(), tabFolder.getFont().getFontData()[0].getName(), 18, SWT.BOLD);
		tabFolder.setFont(tabFont);
		tabFolder.addDisposeListener(e -> tabFont.dispose());
		tabFolder.setForeground(c3);
		tabFolder.setSelectionForeground(c3);
		// Fills the unselected tab area with a vertical gradient from c1 to c2, holding c1 for the
		// first half of the height.
		tabFolder.setBackground(new Color[] { c1, c1, c2 }, new int[] { 50, 100 }, true);
		tabFolder.setSelectionBackground(c1);
		tabFolder.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				// Any running graph view is stopped before the tab switch is handled, whatever tab
				// was chosen.
				if (CompositeGraphView.graphView != null) CompositeGraphView.graphView.stop();
				// The tab's text is used as the key into tabSelector, so those texts must match
				// the case labels there.
				String Tab = tabFolder.getItem(tabFolder.getSelectionIndex()).getText();
				tabSelector(Tab);
			};
		});
		// For Map View
		CTabItem tbtmMapView = new CTabItem(tabFolder, SWT.NONE);
		tbtmMapView.setText("Map");
		compositeMapView = new CompositeMapView(tabFolder, SWT.NONE);
		
		tbtmMapView.setControl(compositeMapView);
		
		// Tab for SNMP operation
		if (!_hideOperation) {
			
			CTabItem tbtmSNMPOperation = new CTabItem(tabFolder, SWT.NONE);
			tbtmSNMPOperation.setText("SNMP Operation");
			compositeSNMPOperation = new CompositeSNMPOperation(tabFolder, SWT.NONE);
			tbtmSNMPOperation.setControl(compositeSNMPOperation);
			actions.updateComposite(compositeSNMPOperation);
		}
		
		CTabItem tbtmInformation = new CTabItem(tabFolder, SWT.NONE);
		tbtmInformation.setText("Information");
		compositeInformation = new CompositeInformation(tabFolder, SWT.NONE);
		tbtmInformation.setControl(compositeInformation);
		
		// Graph View Tab
		CTabItem tbtmGraphView = new CTabItem(tabFolder, SWT.NONE);
		tbtmGraphView.setText("Graph View");
		compositeGraphView = new CompositeGraphView(tabFolder, SWT.NONE);
		tbtmGraphView.setControl(compositeGraphView);
		
		// TrapReceiver Tab
		CTabItem tbtmTrapReceiver = new CTabItem(tabFolder, SWT.NONE);
		tbtmTrapReceiver.setText("Trap Receiver");
		compositeTrapResult = new CompositeTrapReceiver(tabFolder, SWT.NONE);
		tbtmTrapReceiver.setControl(compositeTrapResult);
		
		CTabItem tbtmDeviceSettings = new CTabItem(tabFolder,SWT.NONE);
		tbtmDeviceSettings.setText("Settings");
		compositeDeviceSettings = new CompositeDeviceSettings(tabFolder,SWT.NONE);
		tbtmDeviceSettings.setControl(compositeDeviceSettings);
		
		CTabItem tbtmProposal = new CTabItem(tabFolder,SWT.NONE);
		tbtmProposal.setText("Proposal");
		compositeProposalSettings = new CompositeDeviceSettings(tabFolder, SWT.NONE, true);
		tbtmProposal.setControl(compositeProposalSettings);

		// Selects the Map tab. A programmatic setSelection does not fire the selection listener,
		// so tabSelector is not run here.
		tabFolder.setSelection(0);
		// Bindings are created last, because they observe widgets that were built above.
		m_bindingContext = initDataBindings();
	}
	
	private void reloadView () {
		
		// Font listeners re-read AMITTools.FontSize_Content after the font selector changes it.
		FontChangeListenerManager.getDefault().informFontChanged();
	}
    
	@Override
	protected Point getInitialSize () {
		
		// Returns 800x530 as the initial size that ApplicationWindow asks for.
		return new Point(800,530);
	}
	
	@Override
	public boolean close () {
		
		return super.close();
	}
	
	public void exitFunction() {
		
		// Picks the shutdown steps that match the layout that was built, because each layout
		// starts different background work.
		if (!_newStyleUI) {
			
			if (CompositeGraphView.graphView != null) CompositeGraphView.graphView.stop();
			DeviceList.stopDiscover();
			CompositeDeviceSettings.snmpSetting.StopAll();
			SNMPQuery.ifPageThread.Stop();
		} else {
			
			// These null checks let shutdown go ahead when the settings composite was never built,
			// which is the case under the new-style layout.
			if (compositeDeviceSettings != null && CompositeDeviceSettings.snmpSetting != null) CompositeDeviceSettings.snmpSetting.StopAll();
			cling_Manager.amitSSDP.stopSearch();
			supervisor.release();
			// Closes the trap listener that the constructor started.
			TrapReceiver.CloseTrapReceiver();
		}
		
		//收尾
		FontChangeListenerManager.Close();
		// The shared singletons are closed after the layout-specific work has been stopped.
		AccountManager.Close();
		StatisticDataManager.Close();
		GraphDataManager.Close();
		
		System.out.println(String.format("%1$s =============  close!  =============", AMITTools.getCurrentTimeString(false)));
		// System.exit runs on the timer thread 3000 ms later, so the shutdown steps above have
		// that long to finish before the process ends.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
           	
            @Override
			public void run() {
            	
            	timer.cancel();
            	timer.purge();
            	// Ends the process. The timer was cancelled first so that its own thread is not
            	// left waiting for more tasks.
            	System.exit(0);
			}
        }, 3000);
	}
	
	public void showMemory () {
		
		// Prints the JVM's maximum, total and free heap in bytes, each line with a timestamp.
		System.out.println (AMITTools.getCurrentTimeString(false)+"max memory:"+Runtime.getRuntime().maxMemory()+" bytes");
		System.out.println (AMITTools.getCurrentTimeString(false)+"total memory:"+Runtime.getRuntime().totalMemory()+" bytes");
		System.out.println (AMITTools.getCurrentTimeString(false)+"free memory:"+Runtime.getRuntime().freeMemory()+" bytes");
		// memory holds the bytes in use at the last call and starts at 0, so the first call prints
		// the bytes in use, e.g. total 64000000 minus free 40000000 gives 24000000, and later
		// calls the change since the last.
		long used = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
		System.out.println (AMITTools.getCurrentTimeString(false)+(used - memory)+" bytes");
		memory = used;
	}
	
	public static void tabSelector(String tab) {
		
		switch (tab) {
		
		case "Information":
			// Nothing is refreshed when no device has been discovered. Otherwise the call is
			// passed on to the inner tab that is currently selected.
			if (DeviceList.deviceArray.size() > 0) {
				String tabInfo = compositeInformation.tabInformationFolder.getItem(compositeInformation.tabInformationFolder.getSelectionIndex()).getText();
				CompositeInformation.tabSelector(tabInfo);
			}
			break;
		case "Graph View":
			if (DeviceList.deviceArray.size() > 0) {
				// The graph is drawn for the device at the shared deviceListIndex, so that index
				// must be within deviceArray.
				BasicClass device = DeviceList.deviceArray.get(DeviceList.deviceListIndex);
				if (CompositeGraphView.graphView != null) {
					CompositeGraphView.graphView.stop();
					CompositeGraphView.graphView = null;
					try {
						// Waits one second after stopping the old graph view before creating a new
						// one. This runs on the calling thread, which is the UI thread when the
						// call comes from the tab listener.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// The new graph view is tied to this composite and the chosen device.
				compositeGraphView.setGraphView(new GraphView(compositeGraphView, device));
			}
			break;
		case "Proposal": {
			// Unlike the other cases, Proposal passes on its inner tab without checking whether
			// any device exists.
			String tabSetting = compositeProposalSettings.tabSettingsFolder.getItem(compositeProposalSettings.tabSettingsFolder.getSelectionIndex()).getText();
			compositeProposalSettings.tabSelector(tabSetting);
			break;
		}
		case "Trap Receiver":
			if (DeviceList.deviceArray.size() > 0) {
				// A trap receiver view is built for the selected device index every time this tab
				// is chosen.
				new SNMPTrapReceiver(compositeTrapResult, DeviceList.deviceListIndex);
			}
			break;
		case "Settings":
			if (DeviceList.deviceArray.size() > 0) {
				String tabSetting = compositeDeviceSettings.tabSettingsFolder.getItem(compositeDeviceSettings.tabSettingsFolder.getSelectionIndex()).getText();
				compositeDeviceSettings.tabSelector(tabSetting);
			}
			break;
		default:
			break;
		}
	}
	
	public static void main(String[] args) {
		
		PrintStream console_out = System.out;
		PrintStream console_err = System.err;
		
		try {
			// From here on, stdout and stderr are appended to ./config/log.txt, with autoflush on,
			// so each println is written out at once. If the file cannot be opened, output stays
			// on the console.
			PrintStream printStream = new PrintStream(new BufferedOutputStream(new FileOutputStream("./config/log.txt", true)), true);
			System.setOut(printStream);
			System.setErr(printStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		System.out.println(String.format("%1$s =============  start!  =============", AMITTools.getCurrentTimeString(false)));
		try {
			// The logger writes to ./config/HB.log through SimpleFormatter. Turning off parent
			// handlers stops the same records from also going to the console.
			FileHandler fileHandler = new FileHandler("./config/HB.log");
			logger.setUseParentHandlers(false);
			logger.addHandler(fileHandler);
			SimpleFormatter formatter = new SimpleFormatter();
			fileHandler.setFormatter(formatter);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Check the network
		boolean isConnected = true;
		// Keeps asking until a network is detected. Only Cancel leaves the loop, and then no
		// window is opened.
		while (!supervisor.detectedNetwork()) {
			
			// A tiny temporary shell acts as the message box's parent and is disposed once the box
			// closes.
			Shell window = new Shell(Display.getDefault());
			window.setSize(10, 10);
			MessageBox messageBox = new MessageBox(window, SWT.RETRY | SWT.CANCEL | SWT.ICON_ERROR);
			messageBox.setText("Error");
			messageBox.setMessage("Can not detect any network.");
			int buttonID = messageBox.open();
			window.dispose();
			if (buttonID == SWT.CANCEL) {
				
				isConnected = false;
				break;
			}
		}
		
		if (isConnected) {
			
			// The network manager is created before the window, because the new-style layout calls
			// cling_Manager.addControl while building its contents.
			cling_Manager = new Cling_Manager();
			
			Display display = Display.getDefault();
			// Runs everything inside the SWT realm, which JFace data binding needs as its default
			// realm when initDataBindings creates observables.
			Realm.runWithDefault(SWTObservables.getRealm(display), new Runnable() {
	            @Override
	            public void run() {
	            	
	            	try {
	        			SNMP_Main window = new SNMP_Main();
	        			// With blocking on, open returns only after the window has been closed,
	        			// which is what lets exitFunction run right after it.
	        			window.setBlockOnOpen(true);
	        			// The observers are registered before open so that no login, refresh or
	        			// client update is missed. graphData_ClientUpdated checks for null because
	        			// the button may not exist yet.
	        			AccountManager.getDefault().addObserver(window);
	        			GraphDataManager.getDefault().addToRefreshTimerListenrs(window);
	        			GraphDataManager.getDefault().addToObserverList(window);
	        			// The refresh timer starts at the period GraphDataManager already holds.
	        			// The interval combo only changes it afterwards.
	        			GraphDataManager.getDefault().startDataUpdateTimer();
	        			StatisticDataManager.getDafault().startGetGraphData();
	        			window.open();
	        			// Runs once the window has closed, and ends the process after its own
	        			// delay.
	        			window.exitFunction();
	        			
	        		} catch (Exception e) {
	        			e.printStackTrace();
	        		}
	            }
	        });
			
		} else System.out.println(AMITTools.getCurrentTimeString(false)+"Can not detect any network.");
	}
	
	protected DataBindingContext initDataBindings() {
		
		// A binding context is returned even when no bindings are added, so m_bindingContext is
		// never null after the classic layout runs.
		DataBindingContext bindingContext = new DataBindingContext();
		
		if (!_hideOperation) {
			
			// This is a master-detail binding: each combo's text follows the address or
			// snmpVersion property of the TreeGroupInterface node selected in the device tree.
			IObservableValue observeTreeViewerSelection = ViewersObservables.observeSingleSelection(CompositeDeviceList.treeViewerDeviceList);
			IObservableValue observeComboAddress = SWTObservables.observeText(compositeSNMPOperation.comboAddress);
			IObservableValue observeDetailValueAddress = BeanProperties.value(TreeGroupInterface.class, "address", String.class).observeDetail(observeTreeViewerSelection);
			// A binding with no update strategies updates in both directions, so editing the combo
			// also writes back to the selected node's property.
			bindingContext.bindValue(observeComboAddress, observeDetailValueAddress, null, null);
			IObservableValue observeComboSNMPVersion = SWTObservables.observeText(compositeSNMPOperation.comboSNMPVersion);
			IObservableValue observeDetailValueSNMPVersion = BeanProperties.value(TreeGroupInterface.class, "snmpVersion", String.class).observeDetail(observeTreeViewerSelection);
			bindingContext.bindValue(observeComboSNMPVersion, observeDetailValueSNMPVersion, null, null);
		}
		
		return bindingContext;
	}

	public void toggleCButton(CustomButtom mainTarget, boolean value) {
		
		// Every button press needs a logged-in account before any content is switched.
		AccountItem account = AccountManager.getDefault().getCurrentAccount();
		if (account == null) {
			
			// Without a login, a press that turned the button on is undone right away. The user is
			// then warned and shown the login popup.
			if (value) mainTarget.toggle();
			MessageDialog warnDialog = new MessageDialog(getShell(), "Warning", null, "Please login as admin first before using this program.", MessageDialog.WARNING, new String[] {"OK"}, 0);
			warnDialog.open();
			PopupLoginWindow.Popup(getShell());
			return;
		}
		
		// A null target clears the selection and releases whichever button is still pressed.
		if (mainTarget == null) {
			
			if (selectedCButton != null && selectedCButton.getToggleValue()) selectedCButton.toggle();
			selectedCButton = null;
			return;
		}
 		
		// Keeps the radio behaviour: pressing another button releases the one that was pressed,
		// and releasing the pressed button clears the selection. Any other combination is only
		// logged as an error and leaves the selection unchanged.
		if (selectedCButton != null) {
			
			if (mainTarget != selectedCButton) {
				
				if (value) {
					
					// Releases the previous button before the new one becomes selected. For
					// example, pressing Users while Statistic is pressed un-toggles Statistic.
					selectedCButton.toggle();
					selectedCButton = mainTarget;
				} else System.err.println (AMITTools.getCurrentTimeString(true)+"Error: UI function toggleCButton logical error...");
			} else {
				
				if (!value) selectedCButton = null;
				else System.err.println (AMITTools.getCurrentTimeString(true)+"Error: UI function toggleCButton logical error...");
			}
		} else {
			
			if (value) selectedCButton = mainTarget;
			else System.err.println (AMITTools.getCurrentTimeString(true)+"Error: UI function toggleCButton logical error...");
		}
		
		// Content is switched only when a button is pressed. Releasing a button leaves the current
		// page on screen.
		if (value) {
			
			// When value is true and none of the error branches were taken, selectedCButton is now
			// mainTarget.
			contentComposite.changeTopState(selectedCButton);
		}
	}
	
	/**
	 * Required by AccountManagerObserver, but this window does nothing when the account list
	 * changes.
	 */
	@Override
	public void accountListUpdated() {
		
	}

	@Override
	public void didLogin(AccountItem account) {
		
		// Takes the name from AccountManager's current account, not from the account argument.
		accountLabel.setText("Welcome: " + AccountManager.getDefault().getCurrentAccount().getAccountName());
		accountLabel.pack();
		FormData d = (FormData)accountLabel.getLayoutData();
		// Sets the label's width to its packed text width. The login and logout buttons are
		// attached to the label's right edge, so they move with it.
		d.right.offset = accountLabel.getSize().x;
		
		accountLogin.setVisible(false);
		accountLogout.setVisible(true);
		// Presses the Statistic button and then calls toggleCButton directly, so the selection is
		// recorded and the Statistic page is shown.
		cStatisticButtom.toggle();
		
		// The account is now set, so toggleCButton gets past its login check.
		toggleCButton(cStatisticButtom, true);
		// The parent is laid out again so the new label width and the button visibility take
		// effect.
		accountLogin.getParent().layout();
		// The SSDP search starts on the first login by an account whose auth level is not
		// READ_ONLY. Later logins do not start it again.
		if (firstTimeMSearch && account.getAuthLevel() != AccountItem.READ_ONLY) {
			
			cling_Manager.amitSSDP.startSearch();
			firstTimeMSearch = false;
		}
	}

	@Override
	public void didLogout(AccountItem account) {
		
		// Resets the label to its logged-out text and shrinks its anchor to the new packed width.
		accountLabel.setText("Please");
		accountLabel.pack();
		FormData d = (FormData)accountLabel.getLayoutData();
		d.right.offset = accountLabel.getSize().x;
		
		accountLogin.setVisible(true);
		accountLogout.setVisible(false);
		// Releases any pressed button. Pages can only be chosen again after logging in.
		if (selectedCButton != null) {
			
			selectedCButton.toggle();
			selectedCButton = null;
		}
		// Lays out the bar again so the swapped login and logout buttons and the new label width
		// are shown.
		accountLogin.getParent().layout();
	}

	@Override
	public void graphData_APsUpdated() {
		
	}

	@Override
	public void graphData_ClientUpdated() {

		// The check is needed because this observer is registered before the window contents
		// exist, and this button is created only by the new-style layout.
		if (cUserButtonUser != null) {
			
			// Shows GraphDataManager's total user count on the Users button.
			cUserButtonUser.setUserCount(GraphDataManager.getDefault().getTotalUserCount());
		}
	}

	@Override
	public void timerTrigger() {
		
	}
}
