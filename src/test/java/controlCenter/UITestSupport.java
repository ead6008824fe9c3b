package controlCenter;

import java.io.File;
import java.security.Permission;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * Runs SNMP_Main.main on its own UI thread, as a user starts it, and drives its widgets from the
 * test thread. System.exit is caught so the test JVM survives the program's exit.
 */
public class UITestSupport {
	public static volatile Integer exitStatus = null;
	public static Thread uiThread;
	public static Display display;

	public static void startMain() throws Exception {
		new File("config").mkdirs();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus = status;
				throw new SecurityException("exit " + status);
			}
		});
		uiThread = new Thread(() -> SNMP_Main.main(new String[0]), "ui");
		uiThread.start();
		waitFor(() -> (display = Display.findDisplay(uiThread)) != null);
		waitFor(() -> ui(() -> shell("AP Controller Utility v0.9.6") != null));
	}

	public static void stopMain() throws Exception {
		ui(() -> { shell("AP Controller Utility v0.9.6").close(); return null; });
		uiThread.join(20000);
		waitFor(() -> exitStatus != null);
		System.setSecurityManager(null);
	}

	/** Runs on the UI thread and returns its result. */
	public static <T> T ui(Callable<T> task) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> failure = new AtomicReference<Exception>();
		display.syncExec(() -> {
			try {
				result.set(task.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	/** Runs on the UI thread without waiting, for actions that open a modal dialog. */
	public static void uiLater(Runnable task) {
		display.asyncExec(task);
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > deadline)
				throw new AssertionError("timed out waiting");
			Thread.sleep(100);
		}
	}

	/** Open shell with that title, or null; call on the UI thread. */
	public static Shell shell(String title) {
		for (Shell shell : display.getShells()) {
			if (!shell.isDisposed() && shell.isVisible() && title.equals(shell.getText()))
				return shell;
		}
		return null;
	}

	/** First control below root of that class whose text (or key) matches, or null; UI thread. */
	public static <T extends Control> T find(Composite root, Class<T> type, String text) {
		for (Control child : root.getChildren()) {
			if (type.isInstance(child) && (text == null || text.equals(textOf(child))))
				return type.cast(child);
			if (child instanceof Composite) {
				T found = find((Composite) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static String textOf(Control control) {
		try {
			return (String) control.getClass().getMethod("getText").invoke(control);
		} catch (Exception e) {
			try {
				return (String) control.getClass().getField("key").get(control);
			} catch (Exception e2) {
				return null;
			}
		}
	}

	/** A left click released inside the widget, as the program's mouse listeners expect it. */
	public static void click(Widget widget) {
		for (int type : new int[] { SWT.MouseDown, SWT.MouseUp }) {
			Event event = new Event();
			event.button = 1;
			event.x = 1;
			event.y = 1;
			widget.notifyListeners(type, event);
		}
	}

	public static void key(Widget widget, int keyCode) {
		Event event = new Event();
		event.keyCode = keyCode;
		widget.notifyListeners(SWT.KeyUp, event);
	}
}
