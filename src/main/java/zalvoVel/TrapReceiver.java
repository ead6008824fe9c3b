/*
 * Receives SNMP traps and notifications on one TCP or UDP address and hands each PDU to
 * processPdu, which concrete subclasses supply. Listen builds a fresh transport, a 10-thread
 * dispatcher pool with v1 and v2c processing, and an Snmp session that routes PDUs to this object;
 * Close releases all three. getDefault keeps one shared receiver. Its processPdu parses each PDU
 * into a TrapMessage and pushes the traffic tables to the graph registered for the sender's IP.
 */
package zalvoVel;

import controlCenter.statistic.GraphBasicClass;
import controlCenter.statistic.GraphDataManager;

import java.io.IOException;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.MessageDispatcher;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.security.Priv3DES;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TcpAddress;
import org.snmp4j.smi.TransportIpAddress;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.AbstractTransportMapping;
import org.snmp4j.transport.DefaultTcpTransportMapping;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.MultiThreadedMessageDispatcher;
import org.snmp4j.util.ThreadPool;

public abstract class TrapReceiver implements CommandResponder {
	/**
	 * Created lazily by getDefault and discarded by CloseTrapReceiver.
	 */
	private static TrapReceiver defaultReceiver = null;
	public static final int RECEIVE = 1;
	public static final String LISTEN = "Listen";

	private ThreadPool threadPool;
	private Snmp snmp;
	private AbstractTransportMapping<? extends Address> abstractTransportMapping;

	public synchronized String Listen(TransportIpAddress transportIpAddress) throws IOException {
		// A receiver already listening is closed first, so its socket and threads are not left open.
		if (isListening())
			Close();

		// Any address that is not a TcpAddress is cast to UdpAddress.
		if (transportIpAddress instanceof TcpAddress) {
			abstractTransportMapping = new DefaultTcpTransportMapping((TcpAddress) transportIpAddress);
		} else {
			abstractTransportMapping = new DefaultUdpTransportMapping((UdpAddress) transportIpAddress);
		}

		threadPool = ThreadPool.create("DispatcherPool", 10);
		// Incoming messages are handled on pool threads, so processPdu can run concurrently for
		// different PDUs.
		MessageDispatcher messageDispatcher = new MultiThreadedMessageDispatcher(threadPool, new MessageDispatcherImpl());

		// add message processing models
		messageDispatcher.addMessageProcessingModel(new MPv1());
		messageDispatcher.addMessageProcessingModel(new MPv2c());

		// add security protocols
		SecurityProtocols.getInstance().addDefaultProtocols();
		SecurityProtocols.getInstance().addPrivacyProtocol(new Priv3DES());

		// Create Target
		CommunityTarget communityTarget = new CommunityTarget();
		communityTarget.setCommunity(new OctetString("public"));

		snmp = new Snmp(messageDispatcher, abstractTransportMapping);
		// Registers this receiver, so each incoming PDU reaches processPdu.
		snmp.addCommandResponder(this);

		// From here PDUs can arrive, even before Listen returns.
		abstractTransportMapping.listen();

		return ("Listening on " + transportIpAddress);
	}

	public synchronized void Close() throws IOException {
		// Does nothing if Listen was never called. The fields are not reset, so isListening
		// afterwards reports the closed transport's state.
		if (abstractTransportMapping != null) {
			abstractTransportMapping.close();
			snmp.close();
			threadPool.stop();

			System.out.println(DebugLog.getCurrentTimeString(false)
					+ String.format("Trap Listener(%1$s) close!", abstractTransportMapping.getListenAddress()));
		}
	}

	public boolean isListening() {
		// False before the first Listen.
		return abstractTransportMapping != null ? abstractTransportMapping.isListening() : false;
	}

	public static TrapReceiver getDefault() {
		if (defaultReceiver == null) {
			defaultReceiver = new TrapReceiver() {

				@Override
				public void processPdu(CommandResponderEvent event) {
					TrapMessage trapMessage = new TrapMessage(event);

					String[] total = trapMessage.getTotal();
					String[][] total24 = trapMessage.getTotal24();
					String[][] total50 = trapMessage.getTotal50();

					// Keyed by the source IP text from TrapMessage, which is either the v1 agent
					// address or the peer address without its port.
					GraphBasicClass target = GraphDataManager.getDefault().getGraphBasicClass(trapMessage.getSourceIP());

					if (target != null) {
						target.updateAllTrafficData(total, total24, total50);
					} else {
						System.out.println(DebugLog.getCurrentTimeString(false) + "TrapReceiver warning: get unknow ap trap from "
								+ trapMessage.getSourceIP());
					}
				}
			};
		}
		return defaultReceiver;
	}

	/**
	 * Close failures are ignored and the shared receiver is dropped regardless. The next
	 * getDefault creates a new one, which listens only once Listen is called.
	 */
	public static void CloseTrapReceiver() {
		if (defaultReceiver != null)
			try {
				defaultReceiver.Close();
			} catch (IOException e) {
			}
		defaultReceiver = null;
	}
}
