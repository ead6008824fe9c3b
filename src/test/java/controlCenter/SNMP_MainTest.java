/*
 * Starts the program once for the whole class through UITestSupport and runs five ordered tests on
 * its main shell, each leaving the state the next needs: a refused menu click, a cancelled login,
 * an admin login, a new refresh choice and a logout. Every widget is read or touched through ui or
 * uiLater, so the work runs on the program's UI thread. At the end, closing the main shell must
 * give exit status 0 and the close line in the log.
 */
package controlCenter;

import static controlCenter.UITestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.net.BindException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import controlCenter.composite.CompositeContentManager;
import controlCenter.composite.CompositeStatisticView;
import controlCenter.composite.custom.CustomButtom;
import controlCenter.statistic.GraphDataManager;

/**
 * Start, login and logout, a menu button before login and the refresh time on one run of
 * SNMP_Main.main, in the order a user meets them.
 */
@TestMethodOrder(OrderAnnotation.class)
class SNMP_MainTest {
	static Shell main;

	@BeforeAll
	static void start() throws Exception {
		startMain();
		main = ui(() -> shell("AP Controller Utility v0.9.6"));
	}

	@AfterAll
	static void exit() throws Exception {
		stopMain();
		assertEquals(0, exitStatus.intValue());
		assertTrue(Files.readString(Paths.get("config/log.txt")).contains("=============  close!  ============="));
	}

	@Test
	@Order(1)
	void startShowsTopBarAndListensForTraps() throws Exception {
		assertEquals("Please", ui(() -> find(main, Label.class, "Please").getText()));
		for (String key : new String[] { "Statistic", "AP List", "Users", "Proposal", "Account" })
			assertNotNull(ui(() -> find(main, CustomButtom.class, key)), key);
		assertNotNull(ui(() -> find(main, Combo.class, "20 sec")));
		// Binding UDP port 12823 on the local host must fail, which shows the running program
		// already holds that port.
		assertThrows(BindException.class, () -> new DatagramSocket(new InetSocketAddress(InetAddress.getLocalHost(), 12823)).close());
		assertTrue(Files.readString(Paths.get("config/log.txt")).contains("=============  start!  ============="));
		assertTrue(Files.exists(Paths.get("config/HB.log")));
	}

	@Test
	@Order(2)
	void menuButtonBeforeLoginWarnsAndOpensLogin() throws Exception {
		// uiLater rather than ui, since ui waits through syncExec until the task returns, and a
		// click that opens a modal dialog does not return until that dialog closes.
		uiLater(() -> click(find(main, CustomButtom.class, "AP List")));
		waitFor(() -> ui(() -> shell("Warning") != null
				&& find(shell("Warning"), Label.class, "Please login as admin first before using this program.") != null));
		ui(() -> { find(shell("Warning"), Button.class, "OK").notifyListeners(org.eclipse.swt.SWT.Selection, null); return null; });
		waitFor(() -> ui(() -> shell("Login Window") != null));
		// The refused click must leave the AP List button untoggled.
		assertFalse(ui(() -> find(main, CustomButtom.class, "AP List").getToggleValue()));
		ui(() -> { click(find(shell("Login Window"), Button.class, "Cancel")); return null; });
		waitFor(() -> ui(() -> shell("Login Window") == null));
	}

	@Test
	@Order(3)
	void loginRefusesWrongPasswordThenEnterLogsIn() throws Exception {
		// With a null text, find returns the first CustomButtom under main; clicking it must open
		// the Login Window.
		ui(() -> { click(find(main, CustomButtom.class, null)); return null; });
		waitFor(() -> ui(() -> shell("Login Window") != null));
		Shell login = ui(() -> shell("Login Window"));
		// Pressing OK with a wrong password opens a modal Warning, so this also goes through
		// uiLater.
		uiLater(() -> {
			find(login, Text.class, null).setText("admin");
			// texts keeps the shell's order, so index 1 is the second Text, the one set to the
			// password here.
			texts(login)[1].setText("wrong");
			click(find(login, Button.class, "OK"));
		});
		waitFor(() -> ui(() -> shell("Warning") != null
				&& find(shell("Warning"), Label.class, "Wrong account name or passowrd, please try again.") != null));
		ui(() -> { find(shell("Warning"), Button.class, "OK").notifyListeners(org.eclipse.swt.SWT.Selection, null); return null; });
		waitFor(() -> ui(() -> shell("Warning") == null));
		assertFalse(ui(() -> login.isDisposed()));

		// Enter is sent as a KeyUp on the password field, and must log in without OK being
		// pressed.
		ui(() -> { texts(login)[1].setText("admin"); key(texts(login)[1], org.eclipse.swt.SWT.CR); return null; });
		waitFor(() -> ui(() -> login.isDisposed()));
		assertNotNull(ui(() -> find(main, Label.class, "Welcome: admin")));
		assertTrue(ui(() -> find(main, CustomButtom.class, "Statistic").getToggleValue()));
		assertNotNull(ui(() -> find(main, CompositeStatisticView.class, null)));
	}

	@Test
	@Order(4)
	void refreshComboSetsDataInterval() throws Exception {
		ui(() -> {
			Combo combo = find(main, Combo.class, "20 sec");
			// Selecting by code sends no Selection event in SWT, so it is sent by hand; index 1,
			// the entry after "20 sec", must set the refresh time to 60.
			combo.select(1);
			combo.notifyListeners(org.eclipse.swt.SWT.Selection, null);
			return null;
		});
		assertEquals(60, GraphDataManager.getDefault().getDataRefreshTime());
	}

	@Test
	@Order(5)
	void logoutRestoresPleaseAndClosesView() throws Exception {
		ui(() -> {
			// find cannot single out a button with a null key, since a null text matches any
			// CustomButtom, so every button is walked and each visible one without a key is
			// clicked.
			for (CustomButtom button : all(main))
				if (button.key == null && button.isVisible())
					click(button);
			return null;
		});
		assertNotNull(ui(() -> find(main, Label.class, "Please")));
		// After logout the content manager must hold no views.
		assertEquals(0, ui(() -> find(main, CompositeContentManager.class, null).getChildren().length).intValue());
		assertFalse(ui(() -> find(main, CustomButtom.class, "Statistic").getToggleValue()));
	}

	/**
	 * Only direct children of the shell are taken, in their order.
	 */
	private static Text[] texts(Shell shell) {
		return java.util.Arrays.stream(shell.getChildren()).filter(c -> c instanceof Text).toArray(Text[]::new);
	}

	/**
	 * Depth first through nested composites; a CustomButtom is collected but its own children are
	 * not searched.
	 */
	private static java.util.List<CustomButtom> all(org.eclipse.swt.widgets.Composite root) {
		java.util.List<CustomButtom> found = new java.util.ArrayList<CustomButtom>();
		for (org.eclipse.swt.widgets.Control child : root.getChildren()) {
			if (child instanceof CustomButtom)
				found.add((CustomButtom) child);
			else if (child instanceof org.eclipse.swt.widgets.Composite)
				found.addAll(all((org.eclipse.swt.widgets.Composite) child));
		}
		return found;
	}
}
