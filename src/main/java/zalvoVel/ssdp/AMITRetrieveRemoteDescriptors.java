/*
 * Fetches a remote device's descriptor with an HTTP GET, binds the XML into a RemoteDevice and
 * copies the SNMP status, MIB location, M-Search flag and MAC from the discovered identity onto
 * it. After services are described, it adds the device to the registry. run() lets one retrieval
 * work on each descriptor host at a time through a static map shared by every instance, and an
 * AMIT root retrieval takes priority over a non-AMIT one. describe() sends the request and
 * describe(String) binds and registers the result. Stop() sets a flag that describe(String) checks
 * once, before services are described.
 */
package zalvoVel.ssdp;

import java.util.HashMap;

import thirdParty.upnpLib.org.teleal.cling.UpnpService;
import thirdParty.upnpLib.org.teleal.cling.binding.xml.DescriptorBindingException;
import thirdParty.upnpLib.org.teleal.cling.binding.xml.DeviceDescriptorBinder;
import thirdParty.upnpLib.org.teleal.cling.model.ValidationError;
import thirdParty.upnpLib.org.teleal.cling.model.ValidationException;
import thirdParty.upnpLib.org.teleal.cling.model.message.StreamRequestMessage;
import thirdParty.upnpLib.org.teleal.cling.model.message.StreamResponseMessage;
import thirdParty.upnpLib.org.teleal.cling.model.message.UpnpRequest;
import thirdParty.upnpLib.org.teleal.cling.model.meta.RemoteDevice;
import thirdParty.upnpLib.org.teleal.cling.protocol.RetrieveRemoteDescriptors;
import thirdParty.upnpLib.org.teleal.cling.registry.RegistrationException;

public class AMITRetrieveRemoteDescriptors extends RetrieveRemoteDescriptors {

	private boolean isRootDeviceHeader;
	private boolean isAMITDevice;
	/**
	 * Volatile because Stop() is called from the thread of a competing retrieval while this one is
	 * running.
	 */
	private volatile boolean stop;
	private RemoteDevice rd;
	/**
	 * Maps a descriptor URL host to the retrieval now working on it; every read and write
	 * synchronizes on the map itself.
	 */
	private static final HashMap<String, AMITRetrieveRemoteDescriptors> activeRetrievalsByHost = new HashMap<String, AMITRetrieveRemoteDescriptors>();
	
	/**
	 * The two flags set precedence in run(): only a root, AMIT retrieval may replace a running
	 * one, and only when that one is non-AMIT.
	 */
	public AMITRetrieveRemoteDescriptors(UpnpService upnpService, RemoteDevice rd, boolean isRootDevice, boolean isAMITDevice) {
		super(upnpService, rd);
		this.rd = rd;
		this.isRootDeviceHeader = isRootDevice;
		this.isAMITDevice = isAMITDevice;
	}

	public boolean  isRootDevice(){
		return isRootDeviceHeader;
	}
	public boolean  isAMIT(){
		return isAMITDevice;
	}
	
	public void Stop(){
		stop = true;
	}
	
    @Override
    public void run() {
    	
    	String descriptorHost = rd.getIdentity().getDescriptorURL().getHost(); 
    	// While a host is busy, non-root or non-AMIT requests are dropped. An AMIT root request
    	// stops a non-AMIT retrieval and takes over the host's entry. The check and the put are
    	// one step for all retrievals, which run on several threads.
    	synchronized (activeRetrievalsByHost) {
    		if(activeRetrievalsByHost.containsKey(descriptorHost)){
    			if(isRootDevice()==false){
    				return;
    			}
    			if(isAMIT()==false){
    				return;
    			}else{
    				if(activeRetrievalsByHost.get(descriptorHost).isAMIT()==false){
    					activeRetrievalsByHost.get(descriptorHost).Stop();
    				}else{
    					return;
    				}
    			}    		
    		} 
    		// When a device with this UDN is already in the registry, no retrieval starts and the
    		// map is left as it was.
    		if (getUpnpService().getRegistry().getRemoteDevice(rd.getIdentity().getUdn(), true) != null) return;
    		activeRetrievalsByHost.put(descriptorHost, this);
    	}

        // The finally block frees the host's entry even if describe() throws.
        try {
        	describe();
        }
        finally {
        	// The entry is removed only while it is still this retrieval's: a stopped retrieval
        	// leaves the entry of the one that replaced it.
        	synchronized (activeRetrievalsByHost) {
                activeRetrievalsByHost.remove(descriptorHost, this);
        	}
        }
    }
    
    @Override
    protected void describe() {
        // Any early return here, because there is no router, no response or a failed operation,
        // registers nothing; run() then frees the host's entry.
        StreamRequestMessage deviceDescRetrievalMsg = new StreamRequestMessage(UpnpRequest.Method.GET, rd.getIdentity().getDescriptorURL());
        if(getUpnpService().getRouter()==null)return;
        StreamResponseMessage deviceDescMsg = getUpnpService().getRouter().send(deviceDescRetrievalMsg);
        if (deviceDescMsg == null) return;

        if(deviceDescMsg.getOperation().isFailed()==true) return;

        // 200 OK
        deviceDescMsg.isContentTypeTextUDA();
        describe(deviceDescMsg.getBodyString());
    }
    
    
    @Override
    protected void describe(String descriptorXML) {
        RemoteDevice describedDevice = null;
        boolean notifiedStart = false;
        try {
            // The UDA 1.0 binder builds a new device from the XML, using rd as the starting point.
            DeviceDescriptorBinder deviceDescriptorBinder = getUpnpService().getConfiguration().getDeviceDescriptorBinderUDA10();
            describedDevice = deviceDescriptorBinder.describe(rd, descriptorXML);
            // These four identity values come from the discovery message, not from the XML, so
            // they are copied across here and again at 209 onto the device that describeServices
            // returns.
            describedDevice.getIdentity().setMIB_LOCATION(rd.getIdentity().getMIB_LOCATION());
            describedDevice.getIdentity().setSNMP_STA(rd.getIdentity().getSNMP_STA());
            describedDevice.getIdentity().isMSearch(rd.getIdentity().isMSearch());
            describedDevice.getIdentity().setMAC(rd.getIdentity().getMAC());

            // Failure notices further down are sent only when this start notice was accepted, so
            // the registry gets no failure without a start.
            notifiedStart = getUpnpService().getRegistry().notifyDiscoveryStart(describedDevice);

            // A retrieval stopped by an AMIT root retrieval for the same host ends here,
            // registering nothing and sending no failure notice.
            if (stop) return;
            RemoteDevice hydratedDevice = describeServices(describedDevice);
            // A null result means the service descriptions could not be fetched or bound.
            if(hydratedDevice == null) {
                if (notifiedStart) {
                    getUpnpService().getRegistry().notifyDiscoveryFailure(
                            describedDevice,
                            new DescriptorBindingException("Device service description failed: " + rd)
                    );
                }
                return;
            }
            hydratedDevice.getIdentity().setMIB_LOCATION(rd.getIdentity().getMIB_LOCATION());
            hydratedDevice.getIdentity().setSNMP_STA(rd.getIdentity().getSNMP_STA());
            hydratedDevice.getIdentity().isMSearch(rd.getIdentity().isMSearch());
            hydratedDevice.getIdentity().setMAC(rd.getIdentity().getMAC());

            // addDevice can throw RegistrationException, which is handled by the last catch.
            getUpnpService().getRegistry().addDevice(hydratedDevice);

        } catch (ValidationException ex) {
            for (ValidationError validationError : ex.getErrors()) {
            }
            // In each catch, a failure is reported only when binding produced a device and the
            // start notice was accepted; otherwise the exception is dropped.
            if (describedDevice != null && notifiedStart) {
                getUpnpService().getRegistry().notifyDiscoveryFailure(describedDevice, ex);
            }
        } catch (DescriptorBindingException ex) {
            if (describedDevice != null && notifiedStart) {
                getUpnpService().getRegistry().notifyDiscoveryFailure(describedDevice, ex);
            }
        } catch (RegistrationException ex) {
            if (describedDevice != null && notifiedStart) {
                getUpnpService().getRegistry().notifyDiscoveryFailure(describedDevice, ex);
            }
        }
    }

}
