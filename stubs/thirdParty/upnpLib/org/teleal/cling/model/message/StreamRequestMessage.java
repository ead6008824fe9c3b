// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.model.message;

import java.net.URL;

/**
 * An HTTP request without a body.
 */
public class StreamRequestMessage {

	private final UpnpRequest.Method method;
	private final URL url;

	public StreamRequestMessage(UpnpRequest.Method method, URL url) {
		this.method = method;
		this.url = url;
	}

	public UpnpRequest.Method getMethod() {
		return method;
	}

	public URL getUrl() {
		return url;
	}
}
