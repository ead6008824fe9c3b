// Stand-in for the vendored UPnP library (thirdParty.upnpLib.org.teleal.cling), written from its callers.
package thirdParty.upnpLib.org.teleal.cling.registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import thirdParty.upnpLib.org.teleal.cling.model.meta.Device;
import thirdParty.upnpLib.org.teleal.cling.model.meta.RemoteDevice;
import thirdParty.upnpLib.org.teleal.cling.model.meta.RemoteDeviceIdentity;
import thirdParty.upnpLib.org.teleal.cling.model.meta.UDN;

/**
 * Keeps remote devices by UDN with the time each expires. One thread checks the expiry times
 * every second and tells the listeners of every event, in order, so a slow listener delays later
 * events but never the caller.
 */
public class RegistryImpl implements Registry {

	private final Map<UDN, RemoteDevice> remoteDevices = new LinkedHashMap<UDN, RemoteDevice>();
	/**
	 * Expiry time in milliseconds (System.currentTimeMillis) by UDN.
	 */
	private final Map<UDN, Long> expiries = new LinkedHashMap<UDN, Long>();
	private final List<RegistryListener> listeners = new ArrayList<RegistryListener>();
	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread thread = new Thread(r, "UPnP registry");
		thread.setDaemon(true);
		return thread;
	});

	public RegistryImpl() {
		executor.scheduleWithFixedDelay(this::removeExpiredDevices, 1, 1, TimeUnit.SECONDS);
	}

	@Override
	public synchronized void addListener(RegistryListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public synchronized void removeListener(RegistryListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Nothing listens for discovery start, so this only answers that failures are reported.
	 */
	@Override
	public boolean notifyDiscoveryStart(RemoteDevice device) {
		return true;
	}

	@Override
	public void notifyDiscoveryFailure(RemoteDevice device, Exception ex) {
		System.err.println("UPnP discovery failed: " + device + ": " + ex.getMessage());
	}

	@Override
	public synchronized void addDevice(RemoteDevice device) throws RegistrationException {
		UDN udn = device.getIdentity().getUdn();
		boolean known = remoteDevices.containsKey(udn);
		remoteDevices.put(udn, device);
		expiries.put(udn, expiry(device.getIdentity()));
		if (known) {
			fire(listener -> listener.remoteDeviceUpdated(this, device));
		} else {
			fire(listener -> listener.remoteDeviceAdded(this, device));
		}
	}

	@Override
	public synchronized boolean update(RemoteDeviceIdentity identity) {
		RemoteDevice device = remoteDevices.get(identity.getUdn());
		if (device == null) {
			return false;
		}
		device.getIdentity().setSNMP_STA(identity.getSNMP_STA());
		device.getIdentity().setMAC(identity.getMAC());
		device.getIdentity().setMIB_LOCATION(identity.getMIB_LOCATION());
		device.getIdentity().isMSearch(identity.isMSearch());
		expiries.put(identity.getUdn(), expiry(identity));
		fire(listener -> listener.remoteDeviceUpdated(this, device));
		return true;
	}

	/**
	 * Only remote devices are kept here, so there is nothing to remove.
	 */
	@Override
	public void removeAllLocalDevices() {
	}

	@Override
	public synchronized void removeAllRemoteDevices() {
		for (RemoteDevice device : remoteDevices.values()) {
			fire(listener -> listener.remoteDeviceRemoved(this, device));
		}
		remoteDevices.clear();
		expiries.clear();
	}

	@Override
	public synchronized RemoteDevice getRemoteDevice(UDN udn, boolean rootOnly) {
		return remoteDevices.get(udn);
	}

	@Override
	public synchronized Collection<Device> getDevices() {
		return new ArrayList<Device>(remoteDevices.values());
	}

	@Override
	public synchronized void shutdown() {
		executor.shutdownNow();
	}

	private synchronized void removeExpiredDevices() {
		long now = System.currentTimeMillis();
		Iterator<Map.Entry<UDN, Long>> iterator = expiries.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<UDN, Long> entry = iterator.next();
			if (entry.getValue() <= now) {
				iterator.remove();
				RemoteDevice device = remoteDevices.remove(entry.getKey());
				fire(listener -> listener.remoteDeviceExpired(this, device));
			}
		}
	}

	private long expiry(RemoteDeviceIdentity identity) {
		return System.currentTimeMillis() + identity.getMaxAgeSeconds() * 1000L;
	}

	/**
	 * Queues the event for the listeners registered now; after shutdown nothing is told.
	 */
	private void fire(Consumer<RegistryListener> event) {
		if (executor.isShutdown()) {
			return;
		}
		final List<RegistryListener> targets = new ArrayList<RegistryListener>(listeners);
		executor.execute(() -> {
			for (RegistryListener listener : targets) {
				try {
					event.accept(listener);
				} catch (RuntimeException e) {
					// The executor would keep the exception to itself.
					e.printStackTrace();
				}
			}
		});
	}
}
