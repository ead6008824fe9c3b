package controlCenter.statistic;

/**
 * One client of an AP.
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
}
