// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.binding.xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import thirdParty.upnpLib.org.teleal.cling.model.ValidationError;
import thirdParty.upnpLib.org.teleal.cling.model.ValidationException;
import thirdParty.upnpLib.org.teleal.cling.model.meta.Device;
import thirdParty.upnpLib.org.teleal.cling.model.meta.RemoteDevice;
import thirdParty.upnpLib.org.teleal.cling.model.meta.RemoteDeviceIdentity;
import thirdParty.upnpLib.org.teleal.cling.model.meta.UDN;

/**
 * Reads a UPnP 1.0 description (root/device) with DOM. The described device takes its UDN from
 * the XML and its descriptor URL and max-age from the announced device; the custom SSDP fields
 * are left for the caller to copy.
 */
public class UDA10DeviceDescriptorBinderImpl implements DeviceDescriptorBinder {

	@Override
	@SuppressWarnings("unchecked")
	public <T extends Device> T describe(T undescribedDevice, String descriptorXml) throws DescriptorBindingException, ValidationException {
		if (!(undescribedDevice instanceof RemoteDevice)) {
			throw new DescriptorBindingException("Only remote devices can be described: " + undescribedDevice);
		}
		RemoteDeviceIdentity announced = ((RemoteDevice) undescribedDevice).getIdentity();

		Element device;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(descriptorXml)));
			device = getChild(document.getDocumentElement(), "device");
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new DescriptorBindingException("Could not parse device descriptor: " + e.getMessage());
		}
		if (device == null) {
			throw new DescriptorBindingException("Device descriptor has no device element");
		}

		String udn = getChildText(device, "UDN");
		if (udn == null || udn.length() == 0) {
			throw new ValidationException("Invalid device descriptor from " + announced.getDescriptorURL(),
					Collections.singletonList(new ValidationError("UDN is missing")));
		}

		RemoteDeviceIdentity identity = new RemoteDeviceIdentity(new UDN(udn), announced.getMaxAgeSeconds(), announced.getDescriptorURL());
		// Only these six fields are read. The device's services, icons and embedded devices in the
		// XML are ignored, whereas Cling's binder builds them as well.
		return (T) new RemoteDevice(identity,
				getChildText(device, "deviceType"),
				getChildText(device, "friendlyName"),
				getChildText(device, "manufacturer"),
				getChildText(device, "modelName"),
				getChildText(device, "modelNumber"),
				getChildText(device, "serialNumber"));
	}

	private Element getChild(Element parent, String name) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && name.equals(node.getLocalName())) {
				return (Element) node;
			}
		}
		return null;
	}

	private String getChildText(Element parent, String name) {
		Element child = getChild(parent, name);
		return child == null ? null : child.getTextContent().trim();
	}
}
