package controlCenter.action.trapReceiver;

import zalvoVel.TrapMessage;
import zalvoVel.TrapReceiver;

import controlCenter.composite.CompositeTrapReceiver;
import controlCenter.device.DeviceList;

import java.io.IOException;

import org.snmp4j.CommandResponderEvent;
import org.snmp4j.smi.UdpAddress;

/**
 * Listens for traps on the SNMP trap port and lists those of one AP in a CompositeTrapReceiver.
 * Only the newest one listens: making another closes the one before.
 */
public class SNMPTrapReceiver extends TrapReceiver {

	private static SNMPTrapReceiver			current	= null;

	private final CompositeTrapReceiver		compositeTrapReceiver;
	private final String					address;

	/**
	 * @param deviceIndex index of the AP in DeviceList.deviceArray
	 */
	public SNMPTrapReceiver(CompositeTrapReceiver compositeTrapReceiver, int deviceIndex) {
		this.compositeTrapReceiver = compositeTrapReceiver;
		address = DeviceList.deviceArray.get(deviceIndex).address;

		synchronized (SNMPTrapReceiver.class) {
			try {
				if (current != null) {
					current.Close();
				}
				current = this;
				Listen(new UdpAddress("0.0.0.0/162"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void processPdu(CommandResponderEvent event) {
		final TrapMessage trapMessage = new TrapMessage(event);
		if (trapMessage.getSourceIP().equals(address) && !compositeTrapReceiver.isDisposed()) {
			compositeTrapReceiver.addTrap(event.getPDU().toString());
		}
	}
}
