/*
 * Implements WritableProperties as a Hashtable of String values. Each setProperty fires a
 * PropertyChangeEvent to the registered listeners with the old and new values. Passing null as the
 * value removes the key, and the event then carries null as the new value.
 */
package com.intellij.util.properties;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *  A simple, property table wrapper.
 */

public class PropertyMap implements WritableProperties {
  protected Hashtable values = new Hashtable();
  private PropertyChangeSupport support = new PropertyChangeSupport(this);

  public String getProperty(String name) {
    return (String)values.get(name);
  }

  public Enumeration getKeys() {
    return values.keys();
  }

  /**
   * Sets a property
   * @param value if is null removes the property
   */
  public void setProperty(String name, String value) {
    // The old value is read before the change so the event reports both values.
    String oldValue = (String)values.get(name);
    if (value != null)
      values.put(name, value);
    else
      values.remove(name);
    // PropertyChangeSupport skips the event when old and new are equal and non-null.
    firePropertyChange(name, oldValue, value);
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    support.addPropertyChangeListener (listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    support.removePropertyChangeListener (listener);
  }

  protected void firePropertyChange(String name, Object oldValue, Object newValue) {
    support.firePropertyChange(name, oldValue, newValue);
  }

}
