/*
 * Forwards property change events to a listener held only through a weak reference, so registering
 * this wrapper does not keep that listener reachable; once it is collected, events are silently
 * dropped.
 */
package com.intellij.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

public class WeakPropertyListener implements PropertyChangeListener {
  private WeakReference listenerRef;

  public WeakPropertyListener(PropertyChangeListener listener) {
    this.listenerRef = new WeakReference(listener);
  }

  public void propertyChange(PropertyChangeEvent event) {
    PropertyChangeListener listener = (PropertyChangeListener) listenerRef.get();
    if (listener != null) {
      listener.propertyChange(event);
    }
  }
}
