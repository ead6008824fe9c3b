// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.model.meta;

/**
 * A device found on the network; once described, it also holds what its description names.
 */
public class RemoteDevice extends Device {

	private final RemoteDeviceIdentity identity;
	private final String deviceType;
	private final String friendlyName;
	private final String manufacturer;
	private final String modelName;
	private final String modelNumber;
	private final String serialNumber;

	/**
	 * A device known only from its announcement.
	 */
	public RemoteDevice(RemoteDeviceIdentity identity) {
		this(identity, null, null, null, null, null, null);
	}

	public RemoteDevice(RemoteDeviceIdentity identity, String deviceType, String friendlyName, String manufacturer,
			String modelName, String modelNumber, String serialNumber) {
		this.identity = identity;
		this.deviceType = deviceType;
		this.friendlyName = friendlyName;
		this.manufacturer = manufacturer;
		this.modelName = modelName;
		this.modelNumber = modelNumber;
		this.serialNumber = serialNumber;
	}

	@Override
	public RemoteDeviceIdentity getIdentity() {
		return identity;
	}

	@Override
	public String toString() {
		return "(RemoteDevice) " + identity + " " + deviceType + " \"" + friendlyName + "\" " + manufacturer + " "
				+ modelName + " " + modelNumber + " " + serialNumber;
	}
}
