/*
 * Extends PropertyMap so that getKeys lists only keys whose existing value was overwritten. A
 * first set is stored but not listed, and removing a key drops it from both stores.
 */
package com.intellij.util.properties;

import java.util.Enumeration;
import java.util.Vector;

public class TrackedProperties extends PropertyMap {
  protected Vector changedKeys = new Vector();

  public Enumeration getKeys() {
    return changedKeys.elements();
  }

  public void setProperty(String key, String value) {
    String oldValue = (String)values.get(key);
    if (value != null) {
      values.put(key, value);
      // Only overwriting an existing value records the key, and only once.
      if (oldValue != null && !changedKeys.contains(key))
        changedKeys.add(key);
    } else if (oldValue != null) {
      // Removing an absent key changes nothing, but the change event is still fired.
      values.remove(key);
      changedKeys.remove(key);
    }
    firePropertyChange(key, oldValue, value);
  }

}
