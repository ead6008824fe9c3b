package controlCenter.observer;

/**
 * Told by FontChangeListenerManager when the font size of the program changes.
 */
public interface FontChangeListener {

	public void fontSizeChanged();
}
