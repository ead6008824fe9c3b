/*
 * Takes every non-loopback adapter that is up down with the ip command, runs SNMP_Main.main on a
 * thread of its own and keeps pressing Enter on that thread's display until the thread ends, then
 * checks the log and brings the adapters back up.
 */
package controlCenter;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.Test;

/**
 * With no adapter up but lo, main shows "Can not detect any network." and Cancel (the
 * dialog's default button, taken with Enter) ends it with that log line.
 */
class NoNetworkTest {
	@Test
	void cancelEndsWithLogLine() throws Exception {
		List<String> downed = new ArrayList<String>();
		for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			// Only the adapters this loop takes down are recorded, so the finally block raises
			// just those and leaves any that were already down as they were.
			if (!nic.isLoopback() && nic.isUp()) {
				link(nic.getName(), "down");
				downed.add(nic.getName());
			}
		}
		try {
			new File("config").mkdirs();
			Thread ui = new Thread(() -> SNMP_Main.main(new String[0]), "ui");
			ui.start();
			// At most 30 rounds of two seconds, about a minute; join returns early once main has
			// ended, which also ends the loop.
			for (int i = 0; i < 30 && ui.isAlive(); i++) {
				ui.join(2000);
				Display display = Display.findDisplay(ui);
				if (display != null) {
					for (int type : new int[] { SWT.KeyDown, SWT.KeyUp }) {
						Event event = new Event();
						event.type = type;
						event.keyCode = SWT.CR;
						event.character = '\r';
						display.post(event);
					}
				}
			}
			assertFalse(ui.isAlive());
			assertTrue(Files.readString(Paths.get("config/log.txt")).contains("Can not detect any network."));
		} finally {
			for (String name : downed)
				link(name, "up");
		}
	}

	private static void link(String name, String state) throws Exception {
		// Fails the test unless the command exits with 0; inheritIO shows its output in the test
		// console.
		assertEquals(0, new ProcessBuilder("ip", "link", "set", name, state).inheritIO().start().waitFor());
	}
}
