/*
 * Base for the tree model nodes: it reports property changes to registered listeners through a
 * PropertyChangeSupport whose event source is this object. Subclasses call firePropertyChange
 * after changing a field.
 */
package controlCenter.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Bean base class: tells registered listeners when a property changes, as data binding expects.
 */
public class AbstractModelObject {
	
	private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}
	
	/**
	 * A listener added with a name hears only that property, such as "name" from the nodes'
	 * setName. It must be removed with the same name.
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}
	
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
	}
	
	/**
	 * No event is sent when the old and new values are equal and not null; for example, renaming
	 * "A" to "A" is silent.
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
}
