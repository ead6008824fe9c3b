/*
 * Tracks device presence from discovery callbacks and shows it in the UI. The anonymous
 * CopyOfAmitSSDP subclass handles online, IP-change and offline events by posting a Runnable to
 * the SWT display thread. That Runnable sets the device's APStatus string and passes the device to
 * SNMP_Main.supervisor.updateDevice. Online and offline events also refresh the counts on
 * registered CustomButtonAP controls, iterating under the static lock. isAlive reads the UPnP
 * registry directly.
 */
package controlCenter.manager;

import zalvoVel.BasicClass;
import zalvoVel.XML.XMLDevice;
import zalvoVel.enumDef.APStatus;

import controlCenter.SNMP_Main;
import controlCenter.action.discover.CopyOfAmitSSDP;
import controlCenter.composite.custom.CustomButtonAP;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

import thirdParty.upnpLib.org.teleal.cling.model.meta.Device;
import thirdParty.upnpLib.org.teleal.cling.model.meta.RemoteDevice;
import thirdParty.upnpLib.org.teleal.cling.model.meta.RemoteDeviceIdentity;

public class Cling_Manager {
	public static final Object lock = new Object();
	public final CopyOfAmitSSDP amitSSDP = new CopyOfAmitSSDP() {
		@Override
		public void online(final BasicClass deviceClass) {
			if (deviceClass != null) {
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						updateUI();
						deviceClass.status = APStatus.Online.toString();
						SNMP_Main.supervisor.updateDevice(deviceClass);
					}
				});
			}
		}

		@Override
		public void changingIP(final BasicClass deviceClass) {
			// A null device is ignored here and in online, so no UI work is posted for it.
			if (deviceClass != null) {
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						deviceClass.status = APStatus.Changing.toString();
						SNMP_Main.supervisor.updateDevice(deviceClass);
					}
				});
			}
		}

		// Must run on the UI thread. Disposed buttons are skipped.
		private void updateUI() {
			synchronized (lock) {
				for (final Control control : Cling_Manager.this.controls) {
					// Offline is total minus the online MAC count, clamped at zero: total 5 with 3
					// online shows 3 and 2; total 5 with 7 online shows 7 and 0.
					if (control instanceof CustomButtonAP) {
						if (control.isDisposed()) {
							continue;
						}
						((CustomButtonAP) control).setOnlineCount(onlineMAC.size());
						((CustomButtonAP) control).setOfflineCount(total - onlineMAC.size() < 0 ? 0 : total - onlineMAC.size());
					}
				}
			}
		}

		@Override
		public void offline(final BasicClass deviceClass) {
			// Use the stored device entry with the same MAC
			final BasicClass storedDevice = deviceClass != null ? new XMLDevice().findFirstDevice("MAC", deviceClass.mac) : null;
			// The lookup by MAC runs on the calling thread before posting; a null device, or one
			// with no stored match, still refreshes the counts but sets no status.
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					updateUI();
					if (storedDevice != null) {
						storedDevice.status = APStatus.Offline.toString();
						SNMP_Main.supervisor.updateDevice(storedDevice);
					}
				}
			});
		}
	};
	private Set<Control> controls = new HashSet<>();

	public Cling_Manager() {
		XMLDevice xmlDevice = new XMLDevice();
		// The total is the number of stored devices whose "Black" attribute is "false"; updateUI
		// derives the offline count from it.
		amitSSDP.total = xmlDevice.findDevice("Black", "false").size();

		// Posts a count refresh through offline; controls added before the runnable runs are
		// updated too.
		amitSSDP.offline(new BasicClass("192.168.100.100"));
	}

	public void addControl(Control... components) {
		for (Control component : components) {
			controls.add(component);
		}
	}
	
	public boolean isAlive(BasicClass deviceClass){
		Collection<Device> devices = amitSSDP.upnpService.getRegistry().getDevices();
		for (Device device : devices) {
			if (device instanceof RemoteDevice) {
				// Only remote devices with a non-null SNMP_STA count; the first whose descriptor
				// URL host equals the device address gives true.
				if (((RemoteDeviceIdentity) device.getIdentity()).getSNMP_STA() != null) {
					String deviceAddress = ((RemoteDeviceIdentity) device.getIdentity()).getDescriptorURL().getHost();
					if (deviceClass.address.equals(deviceAddress)) {
						return true;
					}
				}
			}
		}
		
		return false;
	} 
}
