package zalvoVel.ssdp;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import thirdParty.upnpLib.org.teleal.cling.UpnpService;
import thirdParty.upnpLib.org.teleal.cling.UpnpServiceConfiguration;
import thirdParty.upnpLib.org.teleal.cling.model.message.IncomingDatagramMessage;
import thirdParty.upnpLib.org.teleal.cling.model.message.OutgoingDatagramMessage;
import thirdParty.upnpLib.org.teleal.cling.model.message.StreamRequestMessage;
import thirdParty.upnpLib.org.teleal.cling.model.message.StreamResponseMessage;
import thirdParty.upnpLib.org.teleal.cling.model.message.UpnpResponse;
import thirdParty.upnpLib.org.teleal.cling.protocol.ProtocolFactory;
import thirdParty.upnpLib.org.teleal.cling.transport.Router;

/**
 * Sends datagrams from a unicast socket bound to AMITEXTHeader.IP (the wildcard address when that
 * cannot be bound), hands the datagrams that come back to the protocol factory and runs the
 * protocols it returns one after another on a thread of its own. HTTP requests go through
 * HttpURLConnection.
 */
public class AMITRouterImpl implements Router {

	private static final int HTTP_TIMEOUT_MILLISECONDS = 5000;
	private static final int MAX_DATAGRAM_BYTES = 8192;

	private final ProtocolFactory protocolFactory;
	private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "UPnP protocols");
		thread.setDaemon(true);
		return thread;
	});
	private UpnpService upnpService;
	private DatagramSocket socket;
	/**
	 * The AMITEXTHeader.IP the socket was opened for.
	 */
	private String socketIP;
	private boolean shutdown;

	public AMITRouterImpl(UpnpServiceConfiguration configuration, ProtocolFactory protocolFactory) {
		this.protocolFactory = protocolFactory;
	}

	/**
	 * The service this router belongs to; it is set after construction.
	 */
	public void setUpnpService(UpnpService upnpService) {
		this.upnpService = upnpService;
	}

	/**
	 * Opens the socket on the first send, and again whenever AMITEXTHeader.IP has changed since.
	 */
	@Override
	public synchronized void send(OutgoingDatagramMessage msg) {
		if (shutdown) {
			return;
		}
		try {
			if (socket == null || !AMITEXTHeader.IP.equals(socketIP)) {
				openSocket();
			}
			byte[] data = msg.getBytes();
			socket.send(new DatagramPacket(data, data.length, msg.getDestination()));
		} catch (IOException e) {
			System.err.println("UPnP datagram not sent to " + msg.getDestination() + ": " + e.getMessage());
		}
	}

	/**
	 * A GET (or the message's method) with the router's timeouts.
	 *
	 * @return the response with its body, also for a failed status; null when the request fails
	 */
	@Override
	public StreamResponseMessage send(StreamRequestMessage msg) {
		try {
			HttpURLConnection connection = (HttpURLConnection) msg.getUrl().openConnection();
			try {
				connection.setRequestMethod(msg.getMethod().name());
				connection.setConnectTimeout(HTTP_TIMEOUT_MILLISECONDS);
				connection.setReadTimeout(HTTP_TIMEOUT_MILLISECONDS);
				int statusCode = connection.getResponseCode();
				InputStream in = statusCode < 300 ? connection.getInputStream() : connection.getErrorStream();
				byte[] body = in == null ? new byte[0] : in.readAllBytes();
				return new StreamResponseMessage(new UpnpResponse(statusCode, connection.getResponseMessage()),
						connection.getContentType(), new String(body, StandardCharsets.UTF_8));
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			System.err.println("UPnP request to " + msg.getUrl() + " failed: " + e.getMessage());
			return null;
		}
	}

	@Override
	public synchronized void shutdown() {
		shutdown = true;
		if (socket != null) {
			socket.close();
		}
		executor.shutdownNow();
	}

	private void openSocket() throws SocketException {
		if (socket != null) {
			socket.close();
		}
		socketIP = AMITEXTHeader.IP;
		DatagramSocket newSocket;
		try {
			newSocket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(socketIP), 0));
		} catch (IOException e) {
			newSocket = new DatagramSocket();
		}
		socket = newSocket;

		final DatagramSocket receivingSocket = newSocket;
		Thread receiver = new Thread(() -> receive(receivingSocket), "UPnP receiver " + receivingSocket.getLocalSocketAddress());
		receiver.setDaemon(true);
		receiver.start();
	}

	/**
	 * Reads datagrams until the socket is closed.
	 */
	private void receive(DatagramSocket receivingSocket) {
		byte[] buffer = new byte[MAX_DATAGRAM_BYTES];
		while (true) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				receivingSocket.receive(packet);
			} catch (IOException e) {
				return;
			}
			String text = new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.UTF_8);
			Runnable protocol = protocolFactory.createReceivingAsync(new IncomingDatagramMessage(text));
			if (protocol != null) {
				synchronized (this) {
					if (!shutdown) {
						executor.execute(protocol);
					}
				}
			}
		}
	}
}
