/*
 * Polls one SNMP value on its own thread about once a second and passes each reading to
 * onNowTraffic, an empty hook meant to be overridden. The constructors fix the OID. Except for the
 * CPU and Memory types, they reject OIDs outside the ifTable prefix and name the thread after the
 * OID. run waits for the next whole second. Each pass then fetches through snmp4j_AMIT, parses by
 * traffic type and reports with the pass counter as x, until Stop or an interrupt sets the
 * volatile flag.
 */
package zalvoVel;

import zalvoVel.enumDef.TrafficType;

import java.util.Calendar;
import java.util.Vector;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class TrafficListener extends Thread {
	protected final String ifTable = "1.3.6.1.2.1.2.2";

	/**
	 * Must be assigned before start(); while it is null every pass fails inside the try, is
	 * printed, and the loop keeps going.
	 */
	public SNMP4J_AMIT snmp4j_AMIT;

	private volatile boolean stop = false;
	private TrafficType trafficType;

	private int counter = 0;
	private String oid;
	private long oldPacketQuantity = 0, nowPacketQuantity = 0;

	protected TrafficListener() {
		this(new OID("1.3.6.1.2.1.2.2.1.10.1"));
	}

	public TrafficListener(String oid) {
		this(new OID(oid));
	}

	public TrafficListener(String oid, TrafficType trafficType) {
		this.trafficType = trafficType;
		this.oid = oid.toString();

		switch (trafficType) {
		case CPU:
		case Memory:
			break;
		default:
			if (oid.contains(ifTable)) {
				this.setName(this.oid);
			} else {
				throw new IllegalAccessError(String.format("%1$s not iftable under", oid));
			}
			break;

		}
	}

	public TrafficListener(OID oid) {
		if (oid.toString().contains(ifTable)) {
			this.oid = oid.toString();
			this.setName(this.oid);
		} else {
			throw new IllegalAccessError(String.format("%1$s not iftable under", oid.toString()));
		}
	}

	public void Stop() {
		this.stop = true;
	}

	public void onNowTraffic(String oid, double y, double x) {
	}

	@Override
	public void run() {

		// align polling to the start of the next second
		try {
			Thread.sleep(1000 - Calendar.getInstance().get(Calendar.MILLISECOND));
		} catch (InterruptedException e) {
			stop = true;
		}

		while (!stop) {
			try {
				Thread.sleep(1000);
				Vector<? extends VariableBinding> vector = snmp4j_AMIT.Get(this.oid);
				Variable variable = vector.get(0).getVariable();

				String value = SyntaxToString.VariableTransform(variable);

				// A type given to the constructor wins; otherwise it is looked up from the OID
				// again on every pass.
				TrafficType trafficType = this.trafficType != null ? this.trafficType : TrafficType.getTrafficType(oid);
				switch (trafficType) {
				case CPU:
					// The last character of the value is dropped before the rest is parsed as a
					// number.
					onNowTraffic(oid, Double.parseDouble(value.substring(0, value.length() - 1)), this.counter);
					break;
				case Memory:
					onNowTraffic(oid, Double.parseDouble(value), this.counter);
					break;
				default:
					// Counters become per-pass differences divided by 1024. The first reading only
					// seeds the baseline, so 2048 then 6144 reports 4.0. A reading of exactly 0
					// leaves the baseline unseeded.
					if (this.oldPacketQuantity == 0L) {
						this.oldPacketQuantity = Long.parseLong(value);
					} else {
						this.nowPacketQuantity = Long.parseLong(value);
						onNowTraffic(this.oid, (this.nowPacketQuantity - this.oldPacketQuantity) / 1024F, this.counter);
						this.oldPacketQuantity = this.nowPacketQuantity;
					}
					break;
				}
			} catch (IllegalAccessError e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				stop = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Increments after failed passes too, so x counts passes rather than reports.
			this.counter++;
		}
	}
}
