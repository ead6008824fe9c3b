/*
 * Turns one received SNMP PDU into display strings and parsed traffic tables. The constructor
 * copies the header fields, plus the v1 trap fields for v1 traps, and every variable binding. Each
 * binding is rendered into variableBindings and also routed by its OID to one of three parsers
 * that fill total, total24 or total50. PDU types other than traps, responses and reports get an
 * answer on the spot through the event's message dispatcher. Afterwards the getters expose the
 * results, and fields that were never filled keep their defaults.
 */
package zalvoVel;

import java.util.Vector;

import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.log.LogFactory;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.tools.console.SnmpRequest;

public class TrapMessage {
	/**
	 * Text fields start empty, so getters return "" rather than null when the event has no PDU or,
	 * for the v1 fields, when the PDU is not a v1 trap.
	 */
	private String sourceIP = "";
	private String version = "";
	private String type = "";
	private String requestID = "";
	private String errorIndex = "";
	private String errorStatus = "";
	private String errorStatusText = "";

	private String v1AgentAddress = "";
	private String v1Enterprise = "";
	private String v1GenericTrap = "";
	private String v1SpecificTrap = "";
	private String v1Timestamp = "";
	/**
	 * Stays null when the event carries no PDU; otherwise holds one line per binding.
	 */
	public StringBuffer variableBindings = null;

	/**
	 * Filled only when a binding's OID maps to a known Traffic kind; otherwise they stay null.
	 */
	private String[] total = null;
	private String[][] total24 = null;
	private String[][] total50 = null;

	public TrapMessage(CommandResponderEvent event) {
		PDU pdu = event.getPDU();

		if (pdu != null) {
			int pduType = pdu.getType();
			this.setType(pdu.getType());

			// A v1 trap carries the agent address inside the PDU, and that is used instead of the
			// transport peer address.
			if (pduType == PDU.V1TRAP) {
				PDUv1 pdUv1 = (PDUv1) pdu;
				this.setSourceIP(pdUv1.getAgentAddress());
			} else
				this.setSourceIP(event.getPeerAddress());

			this.setVersion(event.getMessageProcessingModel());
			this.setRequestID(pdu.getRequestID());
			this.setErrorIndex(pdu.getErrorIndex());
			this.setErrorStatus(pdu.getErrorStatus());
			this.setErrorStatusText(pdu.getErrorStatusText());

			if (pduType == PDU.V1TRAP) {
				PDUv1 pdUv1 = (PDUv1) pdu;
				this.setV1Enterprise(pdUv1.getEnterprise());
				this.setV1GenericTrap(pdUv1.getGenericTrap());
				this.setV1SpecificTrap(pdUv1.getSpecificTrap());
				this.setV1Timestamp(pdUv1.getTimestamp());
			}

			this.setVariableBinding(pdu.getVariableBindings());

			// acknowledge everything that is not a plain notification or a response
			switch (pduType) {
			case PDU.TRAP:
			case PDU.V1TRAP:
			case PDU.RESPONSE:
			case PDU.REPORT:
				break;
			default:
				informResponse(event);
				break;
			}

		}
	}

	private void setSourceIP(Address peerAddress) {
		String addr = peerAddress.toString();
		// Keeps the text before the first '/', which drops the port from the "ip/port" address
		// form.
		this.sourceIP = addr.substring(0, addr.indexOf("/"));
	}

	private void setSourceIP(IpAddress pduV1AgentAddress) {
		this.sourceIP = pduV1AgentAddress.toString();
	}

	private void setVersion(int messageProcessingModel) {
		this.version = String.valueOf(messageProcessingModel);
	}

	private void setType(int pduType) {
		this.type = String.valueOf(pduType);
	}

	private void setRequestID(Integer32 pduRequestID) {
		this.requestID = String.valueOf(pduRequestID);
	}

	private void setErrorIndex(int pduErrorIndex) {
		this.errorIndex = String.valueOf(pduErrorIndex);
	}

	private void setErrorStatus(int pduErrorStatus) {
		this.errorStatus = String.valueOf(pduErrorStatus);
	}

	private void setErrorStatusText(String pduErrorStatusText) {
		this.errorStatusText = String.valueOf(pduErrorStatusText);
	}

	private void setV1Enterprise(OID pduV1Enterprise) {
		this.v1Enterprise = pduV1Enterprise.toString();
	}

	private void setV1GenericTrap(int pduV1GenericTrap) {
		this.v1GenericTrap = String.valueOf(pduV1GenericTrap);
	}

	private void setV1SpecificTrap(int pduV1SpecificTrap) {
		this.v1SpecificTrap = String.valueOf(pduV1SpecificTrap);
	}

	public void setV1Timestamp(long pduV1Timestamp) {
		// timestamp is in hundredths of a second
		int ss = 1000;
		int mi = ss * 60;
		int hh = mi * 60;
		int dd = hh * 24;

		// Works in milliseconds: e.g. 9000123 becomes 90001230 ms, giving 1 day, 1 hour, 0 min, 1
		// sec and 230 msec.
		long day = (pduV1Timestamp * 10) / dd;
		long hour = ((pduV1Timestamp * 10) - (day * dd)) / hh;
		long min = ((pduV1Timestamp * 10) - (day * dd) - (hour * hh)) / mi;
		long sec = ((pduV1Timestamp * 10) - (day * dd) - (hour * hh) - (min * mi)) / ss;
		long msec = (pduV1Timestamp * 10) - (day * dd) - (hour * hh) - (min * mi) - (sec * ss);

		this.v1Timestamp = String.format("%1$d Day : %2$d Hour : %3$d Min : %4$d Sec : %5$d Msec", day, hour, min, sec, msec);
	}

	/**
	 * Rebuilds the buffer from scratch, so a second call discards the earlier text; each line
	 * reads "oid :  (type) value".
	 */
	public void setVariableBinding(Vector<? extends VariableBinding> pduVariableBindings) {
		this.variableBindings = new StringBuffer();
		for (int i = 0; i < pduVariableBindings.size(); i++) {
			String oid = pduVariableBindings.get(i).getOid().toString();
			String type = SyntaxToString.TypeTransform(pduVariableBindings.get(i));
			String value = SyntaxToString.VariableTransform(pduVariableBindings.get(i).getVariable());
			this.variableBindings.append(oid);
			this.variableBindings.append(" : ");
			this.variableBindings.append(" (");
			this.variableBindings.append(type);
			this.variableBindings.append(") ");

			this.variableBindings.append(value);
			this.variableBindings.append("\n");

			// A later binding of the same Traffic kind replaces the result of an earlier one
			// whenever it holds data.
			this.setTraffic(oid, value);
		}
	}

	private void setTraffic(String oid, String value) {
		zalvoVel.enumDef.Traffic traffic = zalvoVel.enumDef.Traffic.getTraffic(oid);
		// OIDs that map to no Traffic kind are only rendered, not parsed.
		if (traffic != null) {
			switch (traffic) {
			case TotalTraffic:
				this.setTotal(value);
				break;
			case Traffic24:
				this.setTotal24(value);
				break;
			case Traffic50:
				this.setTotal50(value);
				break;
			}
		}
	}

	private void setTotal(String value) {
		String[] values = value.split("@");

		// Only the first non-empty '@' segment is used, so "@10,20,30@40" gives {"10","20","30"}.
		// With no such segment the previous array is kept.
		for (String string : values) {
			if (string.length() > 0) {
				this.total = string.split(",");
				break;
			}
		}
	}

	private void setTotal24(String value) {
		String[] vaps = value.split("@");

		int minusHead;

		// skip leading entries without comma-separated data
		for (minusHead = 0; minusHead < vaps.length; minusHead++) {
			// Allocates one 3-column row per segment, from the first segment containing a comma to
			// the end. If no segment has a comma, minusHead ends at vaps.length, nothing is
			// allocated and the fill loop does not run.
			if (vaps[minusHead].length() > 0 && vaps[minusHead].indexOf(",") != -1) {
				this.total24 = new String[vaps.length - minusHead][3];
				break;
			}
		}

		// Rows are offset by minusHead. Blank segments leave their row all null and fields past
		// the third are dropped, so "@a,b,c@d,e" yields {{a,b,c},{d,e,null}}.
		for (int i = minusHead; i < vaps.length; i++) {
			if (vaps[i].length() > 0) {
				String[] total = vaps[i].split(",");

				String[] row = this.total24[i - minusHead];
				for (int j = 0; j < total.length && j < row.length; j++) {
					row[j] = total[j];
				}
			}
		}
	}

	private void setTotal50(String value) {
		String[] vaps = value.split("@");

		int minusHead;

		// skip leading entries without comma-separated data
		for (minusHead = 0; minusHead < vaps.length; minusHead++) {
			if (vaps[minusHead].length() > 0 && vaps[minusHead].indexOf(",") != -1) {
				this.total50 = new String[vaps.length - minusHead][3];
				break;
			}
		}

		// Same layout and rules as setTotal24, stored in total50 instead.
		for (int i = minusHead; i < vaps.length; i++) {
			if (vaps[i].length() > 0) {
				String[] total = vaps[i].split(",");

				String[] row = this.total50[i - minusHead];
				for (int j = 0; j < total.length && j < row.length; j++) {
					row[j] = total[j];
				}
			}
		}
	}

	/**
	 * Reuses the received PDU as the reply: its error fields are cleared and its type becomes
	 * RESPONSE. It keeps its request ID and is returned with the request's security settings and
	 * state reference.
	 */
	private void informResponse(CommandResponderEvent event) {
		System.out.println(DebugLog.getCurrentTimeString(true) + "Inform response!!!");
		PDU pdu = event.getPDU();
		pdu.setErrorIndex(0);
		pdu.setErrorStatus(PDU.noError);
		pdu.setType(PDU.RESPONSE);

		StatusInformation statusInformation = new StatusInformation();
		try {
			event.getMessageDispatcher().returnResponsePdu(
					event.getMessageProcessingModel(), event.getSecurityModel(), event.getSecurityName(), event.getSecurityLevel(),
					pdu, event.getMaxSizeResponsePDU(), event.getStateReference(), statusInformation);
		} catch (MessageException e) {
			// A failed send is printed and logged, and the constructor still completes.
			System.err.println(DebugLog.getCurrentTimeString(true) + "Error while sending response: " + e.getMessage());
			LogFactory.getLogger(SnmpRequest.class).error(e);
		}
	}

	public String getSourceIP() {
		return sourceIP;
	}

	public String getVersion() {
		return version;
	}

	public String getType() {
		return type;
	}

	public String getRequestID() {
		return requestID;
	}

	public String getErorIndex() {
		return errorIndex;
	}

	public String getErrorStatus() {
		return errorStatus;
	}

	public String getErrorStatusText() {
		return errorStatusText;
	}

	public String getv1AgentAddress() {
		return v1AgentAddress;
	}

	public String getv1Enterprise() {
		return v1Enterprise;
	}

	public String getv1GenericTrap() {
		return v1GenericTrap;
	}

	public String getv1SpecificTrap() {
		return v1SpecificTrap;
	}

	public String getv1Timestamp() {
		return v1Timestamp;
	}

	/**
	 * These getters return the stored arrays themselves, not copies.
	 */
	public String[] getTotal() {
		return this.total;
	}

	public String[][] getTotal24() {
		return this.total24;
	}

	public String[][] getTotal50() {
		return this.total50;
	}
}
