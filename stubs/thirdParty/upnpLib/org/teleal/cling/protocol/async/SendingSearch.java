// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.protocol.async;

import thirdParty.upnpLib.org.teleal.cling.UpnpService;
import thirdParty.upnpLib.org.teleal.cling.model.message.header.UpnpHeader;

/**
 * Sends a search; the subclass builds and sends the message in execute().
 */
public abstract class SendingSearch implements Runnable {

	private final UpnpService upnpService;

	public SendingSearch(UpnpService upnpService) {
		this.upnpService = upnpService;
	}

	public UpnpService getUpnpService() {
		return upnpService;
	}

	@SuppressWarnings("rawtypes")
	public abstract UpnpHeader getSearchTarget();

	public abstract int getMxSeconds();

	/**
	 * Pause after each sent search message.
	 */
	public int getBulkIntervalMilliseconds() {
		return 500;
	}

	protected abstract void execute();

	@Override
	public void run() {
		execute();
	}
}
