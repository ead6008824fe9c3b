// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling;

import thirdParty.upnpLib.org.teleal.cling.binding.xml.DeviceDescriptorBinder;
import thirdParty.upnpLib.org.teleal.cling.binding.xml.UDA10DeviceDescriptorBinderImpl;

/**
 * The configuration a service gets when none is given.
 */
public class DefaultUpnpServiceConfiguration implements UpnpServiceConfiguration {

	private final DeviceDescriptorBinder deviceDescriptorBinderUDA10 = new UDA10DeviceDescriptorBinderImpl();

	@Override
	public DeviceDescriptorBinder getDeviceDescriptorBinderUDA10() {
		return deviceDescriptorBinderUDA10;
	}
}
