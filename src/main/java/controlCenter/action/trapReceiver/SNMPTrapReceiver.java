package controlCenter.action.trapReceiver;

import controlCenter.composite.CompositeTrapReceiver;

public class SNMPTrapReceiver {

	public SNMPTrapReceiver(CompositeTrapReceiver compositeTrapReceiver, int deviceIndex) {
	}
}
