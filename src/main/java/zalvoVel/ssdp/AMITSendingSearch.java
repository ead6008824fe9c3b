/*
 * Sends one SSDP search as an AMITOutgoingSearchRequest for a given search target and MX value. By
 * default the target is every device (STAllHeader) and MX is MXHeader.DEFAULT_VALUE; the getters
 * supply these values to execute().
 */
package zalvoVel.ssdp;

import thirdParty.upnpLib.org.teleal.cling.UpnpService;
import thirdParty.upnpLib.org.teleal.cling.model.message.header.MXHeader;
import thirdParty.upnpLib.org.teleal.cling.model.message.header.STAllHeader;
import thirdParty.upnpLib.org.teleal.cling.model.message.header.UpnpHeader;
import thirdParty.upnpLib.org.teleal.cling.protocol.async.SendingSearch;

public class AMITSendingSearch extends SendingSearch{

    private final UpnpHeader searchTarget;
    private final int mxSeconds;

    public AMITSendingSearch(UpnpService upnpService) {
        this(upnpService, new STAllHeader());
    }

    public AMITSendingSearch(UpnpService upnpService, UpnpHeader searchTarget){
        this(upnpService, searchTarget, MXHeader.DEFAULT_VALUE);
    }

    public AMITSendingSearch(UpnpService upnpService, UpnpHeader searchTarget, int mxSeconds){
    	super(upnpService);
        this.searchTarget = searchTarget;
        this.mxSeconds = mxSeconds;
    }

    @Override
    public UpnpHeader getSearchTarget() {
        return searchTarget;
    }

    @Override
    public int getMxSeconds() {
        return mxSeconds;
    }

    @Override
    protected void execute() {
        AMITOutgoingSearchRequest msg = new AMITOutgoingSearchRequest(getSearchTarget(), getMxSeconds());

        // One send, then a pause of the bulk interval; an interrupt during the sleep is swallowed
        // and execute() returns.
        for (int i = 0; i < 1; i++) {
            try {
                getUpnpService().getRouter().send(msg);
                Thread.sleep(getBulkIntervalMilliseconds());
            } catch (InterruptedException ie) {
            } 
        }
    }
}
