package controlCenter.manager;

import zalvoVel.BasicClass;

import controlCenter.SNMP_Main;
import controlCenter.composite.custom.CustomLoadingImage;
import controlCenter.proposal.ProposalParser;
import controlCenter.provider.APListTableProvider;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Checks the network at start, and shows the work in progress on the status line and on the
 * registered loading images.
 */
public class Supervisor {
	
	private static final int PROGRESS_BUSY = 1;
	
	private Set<Control> controls = new HashSet<>();
	private boolean busy = false;
	
	public Supervisor() {
	}
	
	/**
	 * True when an interface that is up and is not the loopback has an IPv4 address.
	 */
	public boolean detectedNetwork() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				NetworkInterface networkInterface = interfaces.nextElement();
				if (!networkInterface.isUp() || networkInterface.isLoopback()) continue;
				Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
				while (addresses.hasMoreElements()) {
					if (addresses.nextElement() instanceof Inet4Address) return true;
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public void addControl(Control... components) {
		synchronized (controls) {
			for (Control component : components) {
				controls.add(component);
			}
		}
	}
	
	/**
	 * Shows text on the status line. May be called from any thread.
	 */
	public void status_CLable(final String text) {
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				SNMP_Main.statusLineManager.setMessage(text);
			}
		});
	}
	
	/**
	 * 1 (busy) starts the status line's progress and the loading images, 2 (idle) stops them. May
	 * be called from any thread.
	 */
	public void status_ProgressBar(final int state) {
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				boolean nowBusy = state == PROGRESS_BUSY;
				if (nowBusy == busy) return;
				busy = nowBusy;
				IProgressMonitor monitor = SNMP_Main.statusLineManager.getProgressMonitor();
				if (busy) monitor.beginTask("", IProgressMonitor.UNKNOWN);
				else monitor.done();
				synchronized (controls) {
					for (Control control : controls) {
						if (control instanceof CustomLoadingImage && !control.isDisposed()) {
							((CustomLoadingImage) control).setLoading(busy);
						}
					}
				}
			}
		});
	}
	
	private APListTableProvider apListTableProvider = null;
	/**
	 * The WiFi settings of the AP cacheMAC, null while they are read.
	 */
	private ProposalParser cacheProposalParser = null;
	private String cacheMAC = null;
	private Thread cacheThread = null;
	
	/**
	 * Shows the device in the row of the AP table that has its MAC, when the table is open. May be
	 * called from any thread.
	 */
	public void updateDevice(final BasicClass deviceClass) {
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				APListTableProvider provider = apListTableProvider;
				if (provider == null || provider.tableViewer == null || provider.tableViewer.getTable().isDisposed()) return;
				provider.updateItme(deviceClass, provider.getElementIndex(deviceClass));
			}
		});
	}
	
	/**
	 * The provider of the open AP table, null when it is closed.
	 */
	public void setAPListTableProvider(APListTableProvider provider) {
		apListTableProvider = provider;
	}
	
	/**
	 * Drops the cached WiFi settings and reads those of the AP with this MAC in the background. A
	 * read of the same AP still running is kept.
	 */
	public synchronized void refresh_Proposal_Cache(final String mac) {
		if (mac.equals(cacheMAC) && cacheThread.isAlive()) return;
		cacheMAC = mac;
		cacheProposalParser = null;
		cacheThread = new Thread() {
			@Override
			public void run() {
				ProposalParser parser = controlCenter.action.setting.SNMPSetting.getWiFiProposal(mac);
				synchronized (Supervisor.this) {
					// Only the latest read fills the cache; an AP that does not answer leaves it empty.
					if (cacheThread == this) cacheProposalParser = parser;
				}
			}
		};
		cacheThread.start();
	}
	
	/**
	 * The WiFi settings read by the last refresh_Proposal_Cache, null until that is done.
	 */
	public synchronized ProposalParser getCacheProposalParser() {
		return cacheProposalParser;
	}
	
	/**
	 * Forgets the registered controls. Called once when the program exits.
	 */
	public void release() {
		synchronized (controls) {
			controls.clear();
		}
	}
}
