/*
 * Drives CompositeAccountView directly in a shell of the default display and checks through
 * AccountManager that an added account can log in with its level, also once a new manager is made,
 * and that deleting it ends that. A second test opens the SNMP_Main window without main and
 * listens on the SSDP multicast group on the loopback interface for an M-SEARCH after a read-only
 * login and then after an admin login.
 */
package controlCenter.composite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import controlCenter.SNMP_Main;
import controlCenter.account.AccountItem;
import controlCenter.account.AccountManager;
import controlCenter.manager.Cling_Manager;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/**
 * The Account view adds and deletes the accounts the login checks; a read-only login starts no
 * SSDP search.
 */
class CompositeAccountViewTest {

	@Test
	void addAndDeleteInTheViewChangeTheLogin() {
		Shell shell = new Shell(Display.getDefault());
		CompositeAccountView view = new CompositeAccountView(shell, SWT.NONE);
		// Children are used by position: 0 is the table, 2 and 4 are the texts both set to guest,
		// 5 the level combo, 6 the button that adds and 7 the one that deletes.
		Control[] c = view.getChildren();
		((Text) c[2]).setText("guest");
		((Text) c[4]).setText("guest");
		((Combo) c[5]).select(1);
		c[6].notifyListeners(SWT.Selection, null);
		Table table = (Table) c[0];
		assertEquals("guest", table.getItem(table.getItemCount() - 1).getText(0));
		assertEquals("Read only", table.getItem(table.getItemCount() - 1).getText(1));
		view.dispose();

		// A new manager reads the saved file, as after a restart.
		AccountManager.Close();
		assertTrue(AccountManager.getDefault().login("guest", "guest"));
		assertEquals(AccountItem.READ_ONLY, AccountManager.getDefault().getCurrentAccountLevel());
		AccountManager.getDefault().logout();

		// A new view lists the saved accounts, with guest as the last row.
		view = new CompositeAccountView(shell, SWT.NONE);
		table = (Table) view.getChildren()[0];
		int count = table.getItemCount();
		assertEquals("guest", table.getItem(count - 1).getText(0));
		table.setSelection(count - 1);
		// Deleting the selected row must remove the account from the running manager at once, and
		// after Close from the saved file as well.
		view.getChildren()[7].notifyListeners(SWT.Selection, null);
		assertEquals(count - 1, table.getItemCount());
		assertFalse(AccountManager.getDefault().login("guest", "guest"));
		AccountManager.Close();
		assertFalse(AccountManager.getDefault().login("guest", "guest"));
		shell.dispose();
	}

	@Test
	void readOnlyLoginStartsNoSearch() throws Exception {
		Display display = Display.getDefault();
		AccountManager.getDefault().add("viewer", "viewer", AccountItem.READ_ONLY);
		// The 50 ms timeout lets mSearchArrives keep running UI events between reads instead of
		// blocking in receive.
		MulticastSocket socket = new MulticastSocket(1900);
		socket.joinGroup(new InetSocketAddress("239.255.255.250", 1900), NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress()));
		socket.setSoTimeout(50);
		// The Cling_Manager and window are set up by hand as main would, with the window observing
		// login changes; setBlockOnOpen(false) lets open return so the test goes on.
		SNMP_Main.cling_Manager = new Cling_Manager();
		SNMP_Main window = new SNMP_Main();
		AccountManager.getDefault().addObserver(window);
		window.setBlockOnOpen(false);
		window.open();

		assertTrue(AccountManager.getDefault().login("viewer", "viewer"));
		assertFalse(mSearchArrives(display, socket, 3000));
		// The admin's login does search, so the socket would have seen one.
		AccountManager.getDefault().logout();
		assertTrue(AccountManager.getDefault().login("admin", "admin"));
		assertTrue(mSearchArrives(display, socket, 5000));

		window.close();
		// Stops the search the admin login started, before the socket is closed.
		SNMP_Main.cling_Manager.amitSSDP.stopSearch();
		AccountManager.Close();
		socket.close();
	}

	/**
	 * Returns true on the first datagram starting with M-SEARCH before the deadline and skips any
	 * other. Each round first runs all pending display events, so work queued by the login gets
	 * done, then waits at most the socket timeout; the 2048-byte buffer is reused, which cuts
	 * longer datagrams short.
	 */
	private static boolean mSearchArrives(Display display, MulticastSocket socket, long millis) throws Exception {
		long deadline = System.currentTimeMillis() + millis;
		DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
		while (System.currentTimeMillis() < deadline) {
			while (display.readAndDispatch()) {
			}
			try {
				socket.receive(packet);
				if (new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII).startsWith("M-SEARCH")) {
					return true;
				}
			} catch (SocketTimeoutException e) {
			}
		}
		return false;
	}
}
