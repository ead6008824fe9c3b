/*
 * Discovers network devices over UPnP/SSDP, records them in the XML device store and tracks which
 * ones are online. startSearch builds the UPnP service if needed, reads local IP and DHCP state
 * into AMITEXTHeader and starts a control-point search. The registry listener from
 * createRegistryListener receives added, online and offline events. It decodes each device's
 * SNMP_STA bit mask into SNMP versions, fetches the model over SNMP when it is unknown, and saves
 * the device. It then fires the online, offline or changingIP hooks. The onlineMAC set, guarded by
 * the static lock_onlineAddresss, ensures each hook fires only when a MAC changes state.
 */
package controlCenter.action.discover;

import zalvoVel.BasicClass;
import zalvoVel.BrowseRegistryListener;
import zalvoVel.DefaultSettings;
import zalvoVel.SNMP4J_AMIT;
import zalvoVel.SyntaxToString;
import zalvoVel.XML.XMLDefaultSettings;
import zalvoVel.XML.XMLDevice;
import zalvoVel.enumDef.APListGroup;
import zalvoVel.enumDef.SNMPSetting.APSetting;
import zalvoVel.enumDef.Sys.SysACInfo;
import zalvoVel.ssdp.AMITEXTHeader;
import zalvoVel.ssdp.AMITUpnpServiceImpl;

import controlCenter.SNMP_Main;
import controlCenter.account.AccountItem;
import controlCenter.account.AccountManager;
import controlCenter.observer.SNMPObserverManager;
import controlCenter.provider.APListTableProvider;
import controlCenter.statistic.GraphDataManager;
import controlCenter.tools.AMITTools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.eclipse.swt.widgets.Display;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import thirdParty.upnpLib.org.teleal.cling.UpnpService;
import thirdParty.upnpLib.org.teleal.cling.model.meta.Device;
import thirdParty.upnpLib.org.teleal.cling.model.meta.RemoteDevice;
import thirdParty.upnpLib.org.teleal.cling.model.meta.RemoteDeviceIdentity;
import thirdParty.upnpLib.org.teleal.cling.registry.DefaultRegistryListener;

public class CopyOfAmitSSDP {

	/**
	 * Null after stopSearch until the next startSearch calls init again.
	 */
	public UpnpService upnpService = null;
	private DefaultRegistryListener ssdpListener = null;
	/**
	 * Static, so every instance and its listener share one lock around onlineMAC and the XML edits
	 * that go with it.
	 */
	public static Object lock_onlineAddresss = new Object();
	/**
	 * MACs currently treated as online; Set.add and Set.remove return true only on a real state
	 * change, which gates the hooks.
	 */
	public Set<String> onlineMAC = new HashSet<String>();
	/**
	 * Set by startSearch to the number of stored devices with Black "false", then incremented for
	 * each device that XMLAdd newly stores.
	 */
	public int total = 0;

	/**
	 * Table that receives newly added devices on the UI thread; cleared by stopSearch, so it must
	 * be set again after a restart.
	 */
	private APListTableProvider apListTableProvider;

	public CopyOfAmitSSDP() {

		init();
	}

	/**
	 * The listener is bound to the service created here, so both are rebuilt together.
	 */
	private void init() {
		upnpService = new AMITUpnpServiceImpl();
		// Add a listener for device registration events
		ssdpListener = createRegistryListener(upnpService);
		upnpService.getRegistry().addListener(ssdpListener);
	}

	public void startSearch() {
		// Read-only and not-logged-in accounts cannot discover devices, so the method returns
		// before any service or XML work.
		if (AccountManager.getDefault().getCurrentAccountLevel() == AccountItem.READ_ONLY ||
				AccountManager.getDefault().getCurrentAccountLevel() == AccountItem.NOT_LOGIN)
		{
			return;
		}

		// Re-create the UPnP service if it was shut down by stopSearch()
		if (upnpService == null) {
			init();
		}

		XMLDevice xmlDevice = new XMLDevice();
		// Resets the counter from the store, so counts from earlier runs are not carried over.
		total = xmlDevice.findDevice("Black" , "false").size();

		try {
			// The local host address becomes AMITEXTHeader.IP and is used below to find this
			// adapter's block in the ipconfig output.
			InetAddress IPAddress = InetAddress.getLocalHost();
			AMITEXTHeader.IP = IPAddress.getHostAddress();
			Runtime r = Runtime.getRuntime();
			Process p = r.exec("ipconfig /all");
			InputStreamReader inSR = new InputStreamReader(p.getInputStream());
			BufferedReader br = new BufferedReader(inSR);
			String line;
			while ((line = br.readLine()) != null) {
				// Accepts the DHCP label in several spellings and label variants; the last
				// matching line read before the break sets the flag.
				if (line.contains("Dhcp Enabled") || line.contains("DHCP Enabled") || line.contains("DHCP 已啟用")) {
					AMITEXTHeader.DHCP = line.contains("Yes") || line.contains("是");
				}
				// Stops at the first address line containing the local IP, so the DHCP flag read
				// just above belongs to this adapter.
				if (line.contains("IP Address") || line.contains("IPv4 Address") || line.contains("IPv4 位址")) {
					if (line.contains(AMITEXTHeader.IP)) {
						// A 169.254.x.x link-local address means no DHCP lease was obtained, so
						// DHCP is forced to false.
						if (AMITEXTHeader.IP.indexOf("169.254.") == 0) {// APIPA
							AMITEXTHeader.DHCP = false;
						}
						break;
					}
				}
			}
			br.close();
			p.destroy();
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Starts the control-point search, passing 15 as the search's wait time; replies arrive
		// later as listener events.
		if (upnpService != null)
			upnpService.getControlPoint().search(15);
	}

	/**
	 * The listener and all devices are removed from the registry, so a later startSearch begins
	 * with an empty registry and a fresh listener.
	 */
	public void stopSearch() {
		if (upnpService != null) {
			upnpService.shutdown();
			upnpService.getRegistry().removeListener(ssdpListener);
			upnpService.getRegistry().removeAllLocalDevices();
			upnpService.getRegistry().removeAllRemoteDevices();
			upnpService = null;

			apListTableProvider = null;
		}
	}

	public void setTableProvider(APListTableProvider apListTableProvider) {
		this.apListTableProvider = apListTableProvider;
	}

	private BrowseRegistryListener createRegistryListener(final UpnpService upnpService) {
		return new BrowseRegistryListener() {

			@Override
			public synchronized void deviceAdded(final Device d) {
				if (d instanceof RemoteDevice) {
					final RemoteDeviceIdentity rdi = (RemoteDeviceIdentity) d
							.getIdentity();
					System.err.println(String.format("Cling發現 = (%4$s)%1$s , %2$s, %3$s",
							rdi.isMSearch(), rdi.getSNMP_STA(), rdi.getMAC(), rdi.getDescriptorURL().getHost() + ":" + rdi.getDescriptorURL().getPort()));


					if (rdi.getSNMP_STA() == null || rdi.getMAC() == null) {
						return;
					}

					String exceptionLog = "Discover GET exception : ";

					DefaultSettings defaultSettings = new XMLDefaultSettings().load();
					XMLDevice xmlDevice = new XMLDevice();
					// Devices are matched by MAC, so a known device keeps its stored name, group
					// and model while its address is refreshed.
					BasicClass basicclass = xmlDevice.findFirstDevice("MAC", rdi.getMAC());

					if (basicclass == null) {
						basicclass = new BasicClass(defaultSettings);
						basicclass.deviceName = rdi.getDescriptorURL().getHost();
						// Newly seen devices start in the Trusted group, named after the
						// descriptor host.
						basicclass.group = APListGroup.Trusted.toString();	// Set trusted by default
						basicclass.mac = rdi.getMAC();
					}
					
					basicclass.address = rdi.getDescriptorURL().getHost();
					String[] available = "0001".split("");
					available = Integer.toBinaryString(Integer.parseInt(rdi.getSNMP_STA())).split("");

					// Five or more binary digits means SNMP_STA is at least 16 (16 is 10000); this
					// is treated as an address-changing state and saved at once, without the
					// version decoding.
					if (available.length > 4)//changing
					{
						XMLAdd(available,basicclass);
						return ;
					}

					String previousAvailableVersion = basicclass.availableVersion;
					basicclass.availableVersion = "";
					// Each set bit of SNMP_STA, from the lowest, enables v1, v2c and v3
					for (int bit = 1; bit <= available.length; bit++) {
						if (available[available.length - bit].equals("1")) {
							switch (bit) {
							case 1:
								basicclass.snmpVersion = zalvoVel.enumDef.SNMPVersion.v1
								.toString();
								basicclass.availableVersion = zalvoVel.enumDef.SNMPVersion.v1
								.toString();
								break;
							case 2:
								basicclass.snmpVersion = zalvoVel.enumDef.SNMPVersion.v2c
								.toString();
								if (basicclass.availableVersion.length() > 0)
									basicclass.availableVersion += ",";
								basicclass.availableVersion += zalvoVel.enumDef.SNMPVersion.v2c
								.toString();
								break;
							case 3:
								basicclass.snmpVersion = zalvoVel.enumDef.SNMPVersion.v3
								.toString();
								if (basicclass.availableVersion.length() > 0)
									basicclass.availableVersion += ",";
								basicclass.availableVersion += zalvoVel.enumDef.SNMPVersion.v3
								.toString();
								break;
							default:
								break;
							}
						}
					}

					// A stored model means no SNMP query is needed; this path applies only to
					// devices already in the store.
					if (basicclass.model != null && basicclass.model.length() > 0) { // Model already known
						if (basicclass.availableVersion.length() == 0) {	// No supported SNMP version, then offline it
							deviceOffline(d);
							return;

						}
						if (!previousAvailableVersion.equals(basicclass.availableVersion)) {
							XMLAdd(available,basicclass);
						} else {//normal add
							XMLAdd(available,basicclass);
						}
					} else {// Model unknown: query it over SNMP

						// Timeout and retries come from the default settings loaded above.
						SNMP4J_AMIT snmp4j = new SNMP4J_AMIT(basicclass,
								defaultSettings.snmpTimeout,
								defaultSettings.snmpRetries);
						try {
							// If Get fails, don't add the device to the list
							Vector<? extends VariableBinding> vecVbs = snmp4j.Get(
									SysACInfo.SysModelName.getOID(),
									APSetting.SYSAPCUSTOMNAME.getOID());

							for (VariableBinding vb : vecVbs) {
								String value = SyntaxToString.VariableTransform(vb.getVariable());
								// Each returned OID is tried as a system-info OID and as an
								// AP-setting OID; the continue statements make each binding
								// handled by at most one of them.
								SysACInfo sysACInfo = SysACInfo.getSysACInfo("." + vb.getOid().toString());
								APSetting apSetting = APSetting.getAPSetting("." + vb.getOid().toString());

								if (sysACInfo != null){
									switch (sysACInfo ){
										case SysModelName:
											basicclass.model = value;
											break;
										default:
											break;

									}//end switch (sysACInfo)
									OctetString octStr = new OctetString((OctetString) vb.getVariable());
									System.err.println(String.format("\nDana1(model) = (%3$s)%1$s , %2$s, %4$s.\n",basicclass.address,basicclass.mac, vb.getVariable().getSyntax() ,octStr.toString() ));

									try{
										if (value.length() < 10 ) {
											byte[] content1 = new byte[0];
											byte[] content2;
											content2 = 	( ((OctetString) vb.getVariable()).getValue());
											byte[] both = new byte[content1.length
											                       + content2.length];
											System.arraycopy(content1, 0, both, 0, content1.length);
											System.arraycopy(content2, 0, both, content1.length,
													content2.length);

											boolean isValid = false;
											for (Byte b : both) {
												char c = ((char) b.intValue());
												if (Character.isISOControl(c) || (c & 0x000000FF) >= 128){
													if  (!Character.isWhitespace(c) 
															||((c & 0x000000FF) >= 28 && (c & 0x000000FF) <= 31 ) // FS GS RS US
															)
														isValid = false;
												}
											}
											isValid = true;
											System.err.println(String.format("Dana2(model) = (%1$s)%2$s , .",isValid,new String(both) ));
										}
									}catch (Exception e){
										// Debug output only; failures are ignored
									}
									continue;
								}

								if (apSetting != null){
									switch (apSetting ){
									case SYSAPCUSTOMNAME:
										basicclass.deviceName = value;
										break;
									default:
										break;

									}//end switch (apSetting)
									continue;
								}
							}
							
							// Reached only after a successful Get, so the model and name fetched
							// above are saved together.
							XMLAdd(available,basicclass);
					
						}catch (IllegalAccessError e) {
							System.out.println(AMITTools.getCurrentTimeString(false) +
									String.format(exceptionLog + "(%2$s)%1$s", e.getMessage(),snmp4j.AgentIP));
							return;
						} catch (Exception e) {
							System.out.println(AMITTools.getCurrentTimeString(false) +
									String.format(exceptionLog + "(%2$s)%1$s", e.getMessage(),snmp4j.AgentIP));
							return;
						}
					}
				}
			}

			// Saves the device and fires the state hooks. A true result from add is treated as a
			// new device: it is counted, shown and announced. Otherwise the stored entry with the
			// same MAC is updated, unless it is blacklisted.
			private void XMLAdd(String[] available , BasicClass basicclass) {
				
				XMLDevice xmlDevice = new XMLDevice();
				if (xmlDevice.add(basicclass) == true) {
					total++;
					System.err.println("Dana(total++) = "+total);
					if (apListTableProvider != null)
						Display.getDefault().syncExec(new Runnable() {
							public void run() {
								if (apListTableProvider != null)
									apListTableProvider
									.addElement(basicclass);
							}
						});
					SNMPObserverManager.getDefault().informDeviceListUpdated();
		
					// Java monitors are reentrant, so this block also runs when deviceOnline
					// already holds the lock and calls deviceAdded.
					synchronized (lock_onlineAddresss) { // Lock the whole DB
			
						if (available.length > 4) {
							changingIP(basicclass);
							GraphDataManager.getDefault().updateChangingStateForCling(basicclass);
							SNMPObserverManager.getDefault().informDeviceListUpdated();
						}
						else {
							boolean doOnline = onlineMAC.add(basicclass.mac);
			
							if (doOnline) {							
								online(basicclass);
								GraphDataManager.getDefault().updateAliveInformationForMACinCling(basicclass.mac, true);
								SNMPObserverManager.getDefault().informDeviceListUpdated();
							}
						}
			
					}
				} else {
					BasicClass basicclass_mac = xmlDevice.findFirstDevice("MAC", basicclass.mac);
					if (basicclass_mac != null) {
			
						if (!basicclass_mac.black) {
							// Edits a copy of the stored entry, so fields not set here (name,
							// group and others) keep their stored values.
							BasicClass basicclass_edited = new BasicClass(basicclass_mac);
							basicclass_edited.address = basicclass.address;
		
							basicclass_edited.snmpVersion = basicclass.snmpVersion;
							basicclass_edited.availableVersion = basicclass.availableVersion; // Needed so the version is updated in XML
							// The discovered model only fills an empty stored model; it never
							// replaces one.
							if (basicclass_edited.model == null || basicclass_edited.model.length() <= 0)
								basicclass_edited.model = basicclass.model;
			
							if (xmlDevice.edit(basicclass_mac, basicclass_edited)) {
								synchronized (lock_onlineAddresss) { // Lock the whole DB
		
									if (available.length > 4) {
										changingIP(basicclass);
										GraphDataManager.getDefault().updateChangingStateForCling(basicclass);
										SNMPObserverManager.getDefault().informDeviceListUpdated();
		
									}
									else {
										boolean doOnline = onlineMAC.add(basicclass.mac);
		
										if (doOnline) {
											online(basicclass);
		
											GraphDataManager.getDefault().updateAliveInformationForMACinCling(basicclass.mac, true);
											SNMPObserverManager.getDefault().informDeviceListUpdated();																		
										}
										else
										online(basicclass_edited);
									}	
		
								}
							}
		
						}
					}
				}
			
			}

			@Override
			public void deviceRemoved(Device device) {

			}

			@Override
			public synchronized void deviceOnline(final Device d)
			{
				if (d instanceof RemoteDevice) {
					final String AP_Addr = ((RemoteDeviceIdentity) d.getIdentity()).getDescriptorURL().getHost();
					if (((RemoteDeviceIdentity) d.getIdentity()).getSNMP_STA() == null) return;
					
					IdentifyAvailableVersion(AP_Addr,Integer.parseInt(((RemoteDeviceIdentity) d.getIdentity()).getSNMP_STA()));
					
					final RemoteDeviceIdentity rdi = (RemoteDeviceIdentity) d
							.getIdentity();

					System.err.println(String.format("Cling存活 = (%4$s)%1$s , %2$s, %3$s",
							rdi.isMSearch(), rdi.getSNMP_STA(), rdi.getMAC(), rdi.getDescriptorURL().getHost() + ":" + rdi.getDescriptorURL().getPort()));
					synchronized (lock_onlineAddresss) { // Lock the whole DB
						XMLDevice xmlDevice = new XMLDevice();
						BasicClass basicclass = xmlDevice.findFirstDevice("MAC", rdi.getMAC());

						// Blacklisted or unknown MACs are not brought online, but their alive
						// information is still updated below.
						if (basicclass != null && !basicclass.black) {
							boolean doOnline = onlineMAC.add(rdi.getMAC());
							if (doOnline) {	//Offline to Online
								deviceAdded(d);
							}
						}

						if (AP_Addr != null) {
							GraphDataManager.getDefault().updateAliveInformationForMACinCling(rdi.getMAC(), true);
						} else {
							// The descriptor URL has no host
							System.out.println(AMITTools.getCurrentTimeString(false) + this.getClass() + " Update alive information error: null input!?");
						}

					}
				}
			}

			// Decodes SNMP_STA the same way as deviceAdded. It updates every stored device at this
			// address whose version list differs, sets its group to Trusted and passes it to
			// SNMP_Main.supervisor. It returns the new list if any edit succeeded, otherwise null.
			private String IdentifyAvailableVersion(String address , int SNMP_STA)
			{
				boolean update = false;

				String[] available = Integer.toBinaryString(SNMP_STA).split("");
				String availableVersion = "";

				for (int bit = 1; bit <= available.length; bit++) {
					if (available[available.length - bit].equals("1")) {
						switch (bit) {
						case 1:
							availableVersion = 	zalvoVel.enumDef.SNMPVersion.v1.toString();
							break;
						case 2:
							if (availableVersion.length() > 0)
								availableVersion += ",";
							availableVersion += zalvoVel.enumDef.SNMPVersion.v2c
							.toString();
							break;
						case 3:
							if (availableVersion.length() > 0)
								availableVersion += ",";
							availableVersion += zalvoVel.enumDef.SNMPVersion.v3
							.toString();
							break;
						default:
							break;
						}
					}
				}					
				XMLDevice xmlDevice = new XMLDevice();
				ArrayList<BasicClass> basicclasss =  xmlDevice.findDevice("Address", address);
				for (BasicClass basicclass : basicclasss )
				{
					// Equal lists need no edit, so repeated notices with the same SNMP_STA write
					// nothing.
					if (!basicclass.availableVersion.equals(availableVersion)) {
						BasicClass Newbasicclass = new BasicClass(basicclass);
						Newbasicclass.availableVersion = availableVersion;
						Newbasicclass.group = APListGroup.Trusted.toString();
						if (xmlDevice.edit(basicclass, Newbasicclass)) {
							update = true;
							SNMP_Main.supervisor.updateDevice(Newbasicclass);
						}
						else
							System.err.println(AMITTools.getCurrentTimeString(true) +
									basicclass.deviceName+" availableVersion edit error!");
					}
				}
				
				if (update)
					return availableVersion;
				else
					return null;
			}
			
			@Override
			public synchronized void deviceOffline(Device d) {

				if (d instanceof RemoteDevice) {
					if (((RemoteDeviceIdentity) d.getIdentity()).getSNMP_STA() == null) return;
					synchronized (lock_onlineAddresss) { // Lock the whole DB
						final RemoteDeviceIdentity rdi = (RemoteDeviceIdentity) d
								.getIdentity();
						XMLDevice xmlDevice = new XMLDevice();
						BasicClass basicclass = xmlDevice.findFirstDevice(
								"MAC", rdi.getMAC());

						if (basicclass != null) {
							System.err.println(String.format("Cling移除 = (%4$s)%1$s , %2$s, %3$s",basicclass.black,
									rdi.getSNMP_STA(), rdi.getMAC(), rdi.getDescriptorURL().getHost() + ":" + rdi.getDescriptorURL().getPort()));

							// Blacklisted devices return before the alive update, so their state
							// is left untouched.
							if (basicclass.black) return;
							rdi.getDescriptorURL()
									.getHost().toString()
									.equals(basicclass.address);
						}

						if (basicclass != null && !basicclass.black) {
							// remove returns true only if the MAC was online, so the offline hook
							// fires once per online-to-offline change.
							boolean doOffline = onlineMAC.remove(rdi.getMAC());
							{
								System.err.println(String.format("Dana(移除) = (%1$s)%2$s , %3$s",doOffline,rdi.getMAC(),basicclass.mac));
							}
							if (doOffline) {
								offline(basicclass);

							}
						}
						// Runs for unknown MACs too, marking that MAC not alive.
						GraphDataManager.getDefault().updateAliveInformationForMACinCling(rdi.getMAC(), false);
					}
				}
			}

		};
	}

	/**
	 * Hook called under lock_onlineAddresss when a MAC becomes online, and again for an
	 * already-online MAC whose stored entry was edited.
	 */
	public void online(BasicClass basicclass)
	{

	}
	/**
	 * Hook called under lock_onlineAddresss once when a stored, non-blacklisted MAC leaves
	 * onlineMAC.
	 */
	public void offline(BasicClass basicclass)
	{

	}
	/**
	 * Hook called under lock_onlineAddresss for devices whose SNMP_STA has five or more binary
	 * digits.
	 */
	public void changingIP(BasicClass basicclass)
	{

	}

}
