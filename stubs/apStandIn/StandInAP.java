/*
 * Stand-in for a Wi-Fi access point device (AP) of the kind the controller manages. It plays the
 * device's part on loopback: answers SSDP M-SEARCH, serves its UPnP description over HTTP, is an
 * SNMP agent over the MIB data file (see ap-mib.txt in this folder), applies proposals and sends
 * traffic traps to the controller.
 */
package apStandIn;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.UUID;
import java.util.Vector;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * One AP. Set the options before start(); several instances can run in one JVM, each on its own
 * bind address (127.0.0.2, 127.0.0.3, ...).
 */
public class StandInAP implements CommandResponder {
	public static final File DEFAULT_MIB = new File("stubs/apStandIn/ap-mib.txt");

	public static final String READ_COMMUNITY = "public";
	public static final String WRITE_COMMUNITY = "private";
	public static final String USM_USER = "admin";
	public static final String USM_PASSWORD = "adminadmin";
	public static final int TRAP_PORT = 12823;

	private static final String SSDP_GROUP = "239.255.255.250";
	private static final int SSDP_PORT = 1900;

	/** Proposal OIDs: Clean empties the buffer, Buffer appends to it, Execution applies it. */
	private static final OID CLEAN = new OID("1.3.6.1.4.1.12823.3.3.9.5.8.2.0");
	private static final OID BUFFER = new OID("1.3.6.1.4.1.12823.3.3.9.5.8.3.0");
	private static final OID EXECUTION = new OID("1.3.6.1.4.1.12823.3.3.9.5.8.1.0");

	/** Traffic OIDs carried by the trap (zalvoVel.enumDef.Traffic). */
	private static final OID TOTAL_TRAFFIC = new OID("1.3.6.1.4.1.12823.3.3.9.5.7.10.0");
	private static final OID TRAFFIC_24 = new OID("1.3.6.1.4.1.12823.3.3.9.5.7.11.0");
	private static final OID TRAFFIC_50 = new OID("1.3.6.1.4.1.12823.3.3.9.5.7.12.0");

	/** Client table: column 1 MAC, 2 SSID, 3 radio (1 = 2.4G, 2 = 5G), 4 VAP (1-8); index is the row. */
	private static final OID CLIENT_MAC = new OID("1.3.6.1.4.1.12823.3.3.9.5.9.1.1");
	private static final OID CLIENT_RADIO = new OID("1.3.6.1.4.1.12823.3.3.9.5.9.1.3");
	private static final OID CLIENT_VAP = new OID("1.3.6.1.4.1.12823.3.3.9.5.9.1.4");

	private static final int VAPS = 8;

	/** zalvoVel.enumDef.Sys.SysACInfo.SysModelName, SNMPSetting.APSetting.SYSAPCUSTOMNAME and BasicLanIpAddress. */
	private static final OID MODEL = new OID("1.3.6.1.4.1.12823.3.3.9.5.1.1.0");
	private static final OID NAME = new OID("1.3.6.1.4.1.12823.3.3.9.5.1.2.0");
	private static final OID LAN_IP = new OID("1.3.6.1.4.1.12823.3.3.9.5.2.2.0");

	private final InetAddress bindAddress;
	private final TreeMap<OID, Variable> mib = new TreeMap<OID, Variable>();
	private final StringBuilder buffer = new StringBuilder();
	private final String mibLocation;

	private String mac;
	private String snmpSta = "7";
	private int maxAge = 1800;
	private int snmpPort = 161;
	private int httpPort = 0;
	private int trapInterval = 10;

	private volatile InetAddress acAddress = null;
	/** [radio][vap][0 = tx, 1 = rx] bytes since start. */
	private final long[][][] traffic = new long[2][VAPS][2];
	private final Random random = new Random();
	private long startTime;

	private Snmp snmp;
	private HttpServer http;
	private MulticastSocket ssdp;
	private DatagramSocket ssdpReply;
	private Timer trapTimer;

	public StandInAP(InetAddress bindAddress, File mibFile) throws IOException {
		this.bindAddress = bindAddress;
		this.mibLocation = mibFile.getName();
		byte[] ip = bindAddress.getAddress();
		this.mac = String.format("02:00:%02x:%02x:%02x:%02x", ip[0], ip[1], ip[2], ip[3]);
		loadMib(mibFile);
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	/**
	 * Decimal bit mask of the accepted SNMP versions (bit 0 v1, bit 1 v2c, bit 2 v3). A value of
	 * more than four binary digits is sent as it is and tells the controller that the AP is
	 * changing its IP; the low three bits still pick the versions.
	 */
	public void setSnmpSta(String snmpSta) {
		this.snmpSta = snmpSta;
	}

	/** The model name the AP reports, e.g. APW771AM_P01. */
	public void setModel(String model) {
		synchronized (mib) {
			mib.put(MODEL, new OctetString(model));
		}
	}

	/** The AP's custom name. */
	public void setName(String name) {
		synchronized (mib) {
			mib.put(NAME, new OctetString(name));
		}
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}

	public void setSnmpPort(int snmpPort) {
		this.snmpPort = snmpPort;
	}

	/** 0 takes any free port; LOCATION carries the one taken. */
	public void setHttpPort(int httpPort) {
		this.httpPort = httpPort;
	}

	/** Seconds between traffic traps. */
	public void setTrapInterval(int trapInterval) {
		this.trapInterval = trapInterval;
	}

	/** The current value of an OID in the MIB, null when it has none. */
	public Variable get(String oid) {
		synchronized (mib) {
			return mib.get(toOID(oid));
		}
	}

	public void start() throws IOException {
		startTime = System.currentTimeMillis();
		synchronized (mib) {
			mib.put(LAN_IP, new OctetString(bindAddress.getHostAddress()));
		}

		MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
		dispatcher.addMessageProcessingModel(new MPv1());
		dispatcher.addMessageProcessingModel(new MPv2c());
		SecurityProtocols.getInstance().addDefaultProtocols();
		USM usm = new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID(new OctetString(mac))), 0);
		usm.addUser(new UsmUser(new OctetString(USM_USER), AuthMD5.ID, new OctetString(USM_PASSWORD), PrivDES.ID, new OctetString(USM_PASSWORD)));
		dispatcher.addMessageProcessingModel(new MPv3(usm));
		snmp = new Snmp(dispatcher, new DefaultUdpTransportMapping(new UdpAddress(bindAddress, snmpPort)));
		snmp.addCommandResponder(this);
		snmp.listen();

		http = HttpServer.create(new InetSocketAddress(bindAddress, httpPort), 0);
		http.createContext("/description.xml", exchange -> {
			byte[] body = description().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		http.start();

		ssdpReply = new DatagramSocket(new InetSocketAddress(bindAddress, 0));
		ssdp = new MulticastSocket(SSDP_PORT);
		ssdp.joinGroup(new InetSocketAddress(InetAddress.getByName(SSDP_GROUP), 0), NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress()));
		Thread listener = new Thread(this::listenSsdp, "StandInAP SSDP " + bindAddress.getHostAddress());
		listener.setDaemon(true);
		listener.start();

		trapTimer = new Timer("StandInAP traps " + bindAddress.getHostAddress(), true);
		trapTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				sendTraffic();
			}
		}, trapInterval * 1000L, trapInterval * 1000L);
	}

	public void stop() throws IOException {
		trapTimer.cancel();
		ssdp.close();
		ssdpReply.close();
		http.stop(0);
		snmp.close();
	}

	private void loadMib(File mibFile) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(mibFile), StandardCharsets.UTF_8));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().isEmpty() || line.trim().startsWith("#"))
					continue;
				String[] entry = line.trim().split(" ", 3);
				mib.put(toOID(entry[0]), parse(entry[1].charAt(0), entry.length > 2 ? entry[2] : ""));
			}
		} finally {
			reader.close();
		}
	}

	private static OID toOID(String oid) {
		return new OID(oid.startsWith(".") ? oid.substring(1) : oid);
	}

	private static Variable parse(char type, String text) {
		switch (type) {
		case 'i':
			return new Integer32(Integer.parseInt(text.trim()));
		case 'u':
			return new Gauge32(Long.parseLong(text.trim()));
		case 'c':
			return new Counter32(Long.parseLong(text.trim()));
		case 't':
			return new TimeTicks(Long.parseLong(text.trim()));
		case 'a':
			return new IpAddress(text.trim());
		default:
			return new OctetString(text);
		}
	}

	// ---- SSDP and HTTP ----

	private void listenSsdp() {
		byte[] data = new byte[2048];
		while (!ssdp.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(data, data.length);
				ssdp.receive(packet);
				String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
				if (!request.startsWith("M-SEARCH"))
					continue;
				String st = header(request, "ST");
				// Only these two ST values get a reply. A UPnP device also answers a search for
				// its own UUID or device type.
				if (!"ssdp:all".equals(st) && !"upnp:rootdevice".equals(st))
					continue;
				String ext = header(request, "EXT");
				if (ext != null && ext.contains("AC_IP:")) {
					String ip = ext.substring(ext.indexOf("AC_IP:") + "AC_IP:".length()).split(",")[0].trim();
					acAddress = InetAddress.getByName(ip);
				}
				// Replies at once, ignoring the MX wait of up to MX seconds that a UPnP device
				// keeps. It also sends a single reply even for ssdp:all, where a UPnP device sends
				// one per device and service.
				byte[] reply = searchResponse().getBytes(StandardCharsets.UTF_8);
				ssdpReply.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
			} catch (IOException e) {
				if (!ssdp.isClosed())
					e.printStackTrace();
			}
		}
	}

	/** The value of a header line, the name matched without case; null when absent. */
	private static String header(String message, String name) {
		for (String line : message.split("\r\n")) {
			int colon = line.indexOf(':');
			if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name))
				return line.substring(colon + 1).trim();
		}
		return null;
	}

	private String searchResponse() {
		return "HTTP/1.1 200 OK\r\n"
				+ "CACHE-CONTROL: max-age=" + maxAge + "\r\n"
				+ "EXT:\r\n"
				+ "LOCATION: http://" + bindAddress.getHostAddress() + ":" + http.getAddress().getPort() + "/description.xml\r\n"
				+ "SERVER: Linux/3.10 UPnP/1.0 StandInAP/1.0\r\n"
				+ "ST: upnp:rootdevice\r\n"
				+ "USN: uuid:" + uuid() + "::upnp:rootdevice\r\n"
				+ "SNMP_STA: " + snmpSta + "\r\n"
				+ "MAC: " + mac + "\r\n"
				+ "MIB_LOCATION: " + mibLocation + "\r\n"
				+ "\r\n";
	}

	private String uuid() {
		return UUID.nameUUIDFromBytes(mac.getBytes(StandardCharsets.UTF_8)).toString();
	}

	private String description() {
		return "<?xml version=\"1.0\"?>\n"
				+ "<root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n"
				+ "<specVersion><major>1</major><minor>0</minor></specVersion>\n"
				+ "<device>\n"
				+ "<deviceType>urn:schemas-upnp-org:device:WLANAccessPointDevice:1</deviceType>\n"
				+ "<friendlyName>Stand-in AP " + bindAddress.getHostAddress() + "</friendlyName>\n"
				+ "<manufacturer>Stand-in</manufacturer>\n"
				+ "<modelName>Stand-in AP</modelName>\n"
				+ "<modelNumber>1.0</modelNumber>\n"
				+ "<serialNumber>" + mac.replace(":", "") + "</serialNumber>\n"
				+ "<UDN>uuid:" + uuid() + "</UDN>\n"
				+ "</device>\n"
				+ "</root>\n";
	}

	// ---- SNMP agent ----

	@Override
	public void processPdu(CommandResponderEvent event) {
		PDU request = event.getPDU();
		int model = event.getMessageProcessingModel();
		int bit = model == MPv3.ID ? 4 : model == MPv2c.ID ? 2 : 1;
		if (request == null || (Integer.parseInt(snmpSta) & bit) == 0)
			return;
		int type = request.getType();
		if (type != PDU.GET && type != PDU.GETNEXT && type != PDU.GETBULK && type != PDU.SET)
			return;
		boolean writable = model == MPv3.ID;
		if (model != MPv3.ID) {
			String community = new String(event.getSecurityName(), StandardCharsets.UTF_8);
			writable = community.equals(WRITE_COMMUNITY);
			if (!writable && !community.equals(READ_COMMUNITY))
				return;
		}

		PDU response = (PDU) request.clone();
		response.setType(PDU.RESPONSE);
		response.setErrorStatus(0);
		response.setErrorIndex(0);
		synchronized (mib) {
			mib.put(new OID("1.3.6.1.4.1.12823.3.3.9.5.1.3.0"), new TimeTicks((System.currentTimeMillis() - startTime) / 10));
			switch (type) {
			case PDU.GET:
				get(response, model);
				break;
			case PDU.GETNEXT:
				getNext(response, model);
				break;
			case PDU.GETBULK:
				getBulk(request, response);
				break;
			default:
				set(response, model, writable);
				break;
			}
		}

		try {
			event.getMessageDispatcher().returnResponsePdu(model, event.getSecurityModel(), event.getSecurityName(),
					event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
			event.setProcessed(true);
		} catch (MessageException e) {
			e.printStackTrace();
		}
	}

	private void get(PDU response, int model) {
		for (int i = 0; i < response.size(); i++) {
			VariableBinding vb = response.get(i);
			Variable value = mib.get(vb.getOid());
			if (value == null && model == MPv1.ID) {
				error(response, SnmpConstants.SNMP_ERROR_NO_SUCH_NAME, i);
				return;
			}
			vb.setVariable(value != null ? (Variable) value.clone() : Null.noSuchObject);
		}
	}

	private void getNext(PDU response, int model) {
		for (int i = 0; i < response.size(); i++) {
			VariableBinding next = next(response.get(i).getOid());
			if (next.getVariable() == Null.endOfMibView && model == MPv1.ID) {
				error(response, SnmpConstants.SNMP_ERROR_NO_SUCH_NAME, i);
				return;
			}
			response.set(i, next);
		}
	}

	private void getBulk(PDU request, PDU response) {
		int nonRepeaters = Math.min(request.getNonRepeaters(), request.size());
		Vector<VariableBinding> result = new Vector<VariableBinding>();
		for (int i = 0; i < nonRepeaters; i++)
			result.add(next(request.get(i).getOid()));
		int repeaters = request.size() - nonRepeaters;
		for (int r = 0; r < request.getMaxRepetitions() && repeaters > 0; r++) {
			boolean more = false;
			for (int i = 0; i < repeaters; i++) {
				OID last = r == 0 ? request.get(nonRepeaters + i).getOid() : result.get(result.size() - repeaters).getOid();
				VariableBinding next = next(last);
				more |= next.getVariable() != Null.endOfMibView;
				result.add(next);
			}
			if (!more)
				break;
		}
		response.setVariableBindings(result);
	}

	private VariableBinding next(OID oid) {
		Map.Entry<OID, Variable> entry = mib.higherEntry(oid);
		if (entry == null)
			return new VariableBinding(oid, Null.endOfMibView);
		return new VariableBinding(entry.getKey(), (Variable) entry.getValue().clone());
	}

	/** Checks every binding first; nothing is written unless all of them can be. */
	private void set(PDU response, int model, boolean writable) {
		if (!writable) {
			error(response, model == MPv1.ID ? SnmpConstants.SNMP_ERROR_NO_SUCH_NAME : SnmpConstants.SNMP_ERROR_NO_ACCESS, 0);
			return;
		}
		for (int i = 0; i < response.size(); i++) {
			VariableBinding vb = response.get(i);
			Variable old = mib.get(vb.getOid());
			if (old == null) {
				error(response, model == MPv1.ID ? SnmpConstants.SNMP_ERROR_NO_SUCH_NAME : SnmpConstants.SNMP_ERROR_NOT_WRITEABLE, i);
				return;
			}
			if (old.getSyntax() != vb.getVariable().getSyntax()) {
				error(response, model == MPv1.ID ? SnmpConstants.SNMP_ERROR_BAD_VALUE : SnmpConstants.SNMP_ERROR_WRONG_TYPE, i);
				return;
			}
		}
		for (int i = 0; i < response.size(); i++) {
			VariableBinding vb = response.get(i);
			mib.put(vb.getOid(), (Variable) vb.getVariable().clone());
			if (vb.getOid().equals(CLEAN))
				buffer.setLength(0);
			else if (vb.getOid().equals(BUFFER))
				buffer.append(new String(((OctetString) vb.getVariable()).getValue(), StandardCharsets.UTF_8));
			else if (vb.getOid().equals(EXECUTION))
				applyProposal();
		}
	}

	private static void error(PDU response, int status, int index) {
		response.setErrorStatus(status);
		response.setErrorIndex(index + 1);
	}

	/**
	 * Applies the buffered proposal: lines "oid type value" (the oid with or without a leading
	 * dot, or without the ".1.3.6.1.4.1." prefix; type letters as in the MIB file). Entries whose
	 * OID the MIB lacks, or whose type differs from the MIB's, are skipped. Empties the buffer.
	 */
	private void applyProposal() {
		for (String line : buffer.toString().split("[\r\n]+")) {
			String[] entry = line.trim().split(" ", 3);
			if (entry.length < 2)
				continue;
			String oid = entry[0].startsWith(".") ? entry[0].substring(1) : entry[0];
			if (!oid.startsWith("1.3.6.1."))
				oid = "1.3.6.1.4.1." + oid;
			Variable old = mib.get(new OID(oid));
			try {
				Variable value = parse(entry[1].charAt(0), entry.length > 2 ? entry[2] : "");
				if (old != null && old.getSyntax() == value.getSyntax())
					mib.put(new OID(oid), value);
			} catch (IllegalArgumentException e) {
				System.err.println("StandInAP: proposal entry skipped: " + line);
			}
		}
		buffer.setLength(0);
	}

	// ---- traffic traps ----

	/** Grows the counters of each client's VAP, stores the traffic strings and traps them to the controller. */
	private void sendTraffic() {
		String total, total24, total50;
		synchronized (mib) {
			for (Map.Entry<OID, Variable> row : mib.tailMap(CLIENT_MAC, false).entrySet()) {
				if (!row.getKey().startsWith(CLIENT_MAC))
					break;
				int index = row.getKey().last();
				int radio = mib.get(new OID(CLIENT_RADIO).append(index)).toInt();
				int vap = mib.get(new OID(CLIENT_VAP).append(index)).toInt();
				traffic[radio - 1][vap - 1][0] += random.nextInt(1 << 20);
				traffic[radio - 1][vap - 1][1] += random.nextInt(1 << 20);
			}
			long tx = 0, rx = 0;
			for (int radio = 0; radio < 2; radio++) {
				for (int vap = 0; vap < VAPS; vap++) {
					tx += traffic[radio][vap][0];
					rx += traffic[radio][vap][1];
				}
			}
			total = tx + "," + rx;
			total24 = vapRecords(0);
			total50 = vapRecords(1);
			mib.put(TOTAL_TRAFFIC, new OctetString(total));
			mib.put(TRAFFIC_24, new OctetString(total24));
			mib.put(TRAFFIC_50, new OctetString(total50));
		}

		InetAddress ac = acAddress;
		if (ac == null)
			return;
		PDU trap = new PDU();
		trap.setType(PDU.TRAP);
		trap.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks((System.currentTimeMillis() - startTime) / 10)));
		trap.add(new VariableBinding(SnmpConstants.snmpTrapOID, new OID("1.3.6.1.4.1.12823.3.3.9.5.7")));
		trap.add(new VariableBinding(TOTAL_TRAFFIC, new OctetString(total)));
		trap.add(new VariableBinding(TRAFFIC_24, new OctetString(total24)));
		trap.add(new VariableBinding(TRAFFIC_50, new OctetString(total50)));
		CommunityTarget target = new CommunityTarget(new UdpAddress(ac, TRAP_PORT), new OctetString(READ_COMMUNITY));
		target.setVersion(SnmpConstants.version2c);
		try {
			snmp.send(trap, target);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** "vap,tx,rx" records, VAP 1 to 8, joined by "@". */
	private String vapRecords(int radio) {
		StringBuilder records = new StringBuilder();
		for (int vap = 0; vap < VAPS; vap++) {
			if (vap > 0)
				records.append('@');
			records.append(vap + 1).append(',').append(traffic[radio][vap][0]).append(',').append(traffic[radio][vap][1]);
		}
		return records.toString();
	}

	/**
	 * java apStandIn.StandInAP bindAddress [mibFile] [-mac aa:bb:cc:dd:ee:ff] [-model APW771AM_P01]
	 * [-name AP-1] [-sta 7] [-maxage 1800] [-port 161] [-http 0] [-trap 10]
	 */
	public static void main(String[] args) throws IOException {
		int i = 1;
		File mibFile = DEFAULT_MIB;
		if (args.length > 1 && !args[1].startsWith("-")) {
			mibFile = new File(args[1]);
			i = 2;
		}
		StandInAP ap = new StandInAP(InetAddress.getByName(args[0]), mibFile);
		for (; i + 1 < args.length; i += 2) {
			switch (args[i]) {
			case "-mac":
				ap.setMac(args[i + 1]);
				break;
			case "-model":
				ap.setModel(args[i + 1]);
				break;
			case "-name":
				ap.setName(args[i + 1]);
				break;
			case "-sta":
				ap.setSnmpSta(args[i + 1]);
				break;
			case "-maxage":
				ap.setMaxAge(Integer.parseInt(args[i + 1]));
				break;
			case "-port":
				ap.setSnmpPort(Integer.parseInt(args[i + 1]));
				break;
			case "-http":
				ap.setHttpPort(Integer.parseInt(args[i + 1]));
				break;
			case "-trap":
				ap.setTrapInterval(Integer.parseInt(args[i + 1]));
				break;
			default:
				throw new IllegalArgumentException("unknown option " + args[i]);
			}
		}
		ap.start();
		System.out.println("StandInAP on " + args[0] + ", MAC " + ap.mac);
	}
}
