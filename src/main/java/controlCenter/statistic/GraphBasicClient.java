package controlCenter.statistic;

/**
 * One client of an AP, as its client table gives it.
 */
public class GraphBasicClient {

	public String	mac;
	private String	ssid;

	public GraphBasicClient(String mac, String ssid) {
		this.mac = mac;
		this.ssid = ssid;
	}

	public String getSSID() {
		return ssid;
	}

	/**
	 * Clients with the same MAC and SSID are equal, so that GraphBasicClass sees whether a fetch
	 * changed its clients.
	 */
	@Override
	public boolean equals(Object object) {
		if (object instanceof GraphBasicClient) {
			GraphBasicClient client = (GraphBasicClient) object;
			return mac.equals(client.mac) && ssid.equals(client.ssid);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return mac.hashCode() * 31 + ssid.hashCode();
	}
}
