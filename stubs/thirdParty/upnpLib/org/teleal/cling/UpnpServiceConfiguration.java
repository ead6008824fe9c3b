// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling;

import thirdParty.upnpLib.org.teleal.cling.binding.xml.DeviceDescriptorBinder;

/**
 * The parts of the stack that can be chosen before it starts.
 */
public interface UpnpServiceConfiguration {

	/**
	 * The binder that turns a UPnP 1.0 device description into a device.
	 */
	DeviceDescriptorBinder getDeviceDescriptorBinderUDA10();
}
