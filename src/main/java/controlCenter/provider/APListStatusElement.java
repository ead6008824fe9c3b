package controlCenter.provider;

/**
 * One row of the AP status table.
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
