/*
 * Declares read access by name, key enumeration, and registration of PropertyChangeListeners for
 * value changes.
 */
package com.intellij.util.properties;

import java.beans.PropertyChangeListener;
import java.util.Enumeration;

public interface ReadableProperties {
  String getProperty(String name);
  Enumeration getKeys();
  public abstract void addPropertyChangeListener(PropertyChangeListener listener);
  public abstract void removePropertyChangeListener(PropertyChangeListener listener);
}
