package controlCenter.provider;

import controlCenter.statistic.GraphBasicClass;

/**
 * One row of the AP status table: the status values of one AP as its GraphBasicClass last
 * fetched them.
 */
public class APListStatusElement {

	private int		index;
	private int		channel;
	private String	uploadTraffic	= "";
	private String	downloadTraffic	= "";
	private int		onlineUsers;
	private String	cpu				= "";
	private String	memory			= "";
	private String	workTime		= "";

	/**
	 * A null AP, one the statistics do not keep, gives a row with only its index.
	 */
	public APListStatusElement(int index, GraphBasicClass ap) {
		this.index = index;
		if (ap != null) {
			channel = ap.getChannel();
			uploadTraffic = toText(ap.getUploadBytes());
			downloadTraffic = toText(ap.getDownloadBytes());
			onlineUsers = ap.getClientCount();
			cpu = ap.getCPU();
			memory = ap.getMemory();
			workTime = ap.getUpTime();
		}
	}

	/**
	 * Bytes in the largest unit that keeps a number of at least 1, e.g. "1.5 MB".
	 */
	private static String toText(long bytes) {
		final String[] units = {"B", "KB", "MB", "GB", "TB"};
		double value = bytes;
		int unit = 0;
		
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return unit == 0 ? bytes + " B" : String.format("%.1f %s", value, units[unit]);
	}

	public int getIndex() {
		return index;
	}

	public int getChannel() {
		return channel;
	}

	public String getUploadTraffic() {
		return uploadTraffic;
	}

	public String getDownloadTraffic() {
		return downloadTraffic;
	}

	public int getOnlineUsers() {
		return onlineUsers;
	}

	public String getCPU() {
		return cpu;
	}

	public String getMemory() {
		return memory;
	}

	public String getWorkTime() {
		return workTime;
	}
}
