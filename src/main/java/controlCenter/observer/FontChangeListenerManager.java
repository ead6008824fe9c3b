package controlCenter.observer;

import java.util.ArrayList;

/**
 * Holds the FontChangeListeners and tells them when the font size changes.
 */
public class FontChangeListenerManager {

	private static FontChangeListenerManager	defaultManager	= null;

	private final ArrayList<FontChangeListener>	observerList	= new ArrayList<FontChangeListener>();

	public void addToObserverList(FontChangeListener listener) {
		if (observerList.indexOf(listener) == -1) {
			observerList.add(listener);
		}
	}

	public void removeFromObserverList(FontChangeListener listener) {
		observerList.remove(listener);
	}

	public void informFontChanged() {
		// A copy is walked, so a listener may remove itself while being told.
		final ArrayList<FontChangeListener> listeners = new ArrayList<FontChangeListener>(observerList);
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).fontSizeChanged();
		}
	}

	public static FontChangeListenerManager getDefault() {
		if (defaultManager == null) {
			defaultManager = new FontChangeListenerManager();
		}

		return defaultManager;
	}

	public static void Close() {
		if (defaultManager != null) {
			defaultManager.observerList.clear();
			defaultManager = null;
		}
	}
}
