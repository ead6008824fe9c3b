// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.binding.xml;

import thirdParty.upnpLib.org.teleal.cling.model.ValidationException;
import thirdParty.upnpLib.org.teleal.cling.model.meta.Device;

/**
 * Reads a device description document.
 */
public interface DeviceDescriptorBinder {

	/**
	 * Builds a new device from the announced device and its description XML.
	 *
	 * @throws DescriptorBindingException when the XML cannot be read
	 * @throws ValidationException when the XML lacks what a device needs
	 */
	<T extends Device> T describe(T undescribedDevice, String descriptorXml) throws DescriptorBindingException, ValidationException;
}
