/*
 * Registers on a container on behalf of a listener it holds only weakly, so the container's
 * listener list does not keep that listener reachable. Each callback forwards to the listener
 * while it still exists. Once the listener has been collected, the proxy removes itself from the
 * container on the next event; detach removes it explicitly.
 */
package com.intellij.projectRoots;

import java.lang.ref.WeakReference;

public class WeakListenerProxy implements RootListener {
  private WeakReference listenerRef;
  private ProjectRootContainer container;

  public static WeakListenerProxy create (ProjectRootContainer container, RootListener listener) {
    WeakListenerProxy proxy = new WeakListenerProxy (container, listener);
    container.addListener (proxy);
    return proxy;
  }

  public void detach () {
    container.removeListener (this);
  }

  private WeakListenerProxy (ProjectRootContainer container, RootListener listener) {
    listenerRef = new WeakReference (listener);
    this.container = container;
  }

  private RootListener getListener () {
    if (listenerRef == null) {
      return null;
    }
    RootListener result = (RootListener)listenerRef.get ();
    if (result == null) {
      container.removeListener (this);
    }
    return result;
  }

  public void beforeRootsChanged (RootsEvent event) {
    RootListener listener = getListener ();
    if (listener != null) {
      listener.beforeRootsChanged (event);
    }
  }

  public void rootsChanged (RootsEvent event) {
    RootListener listener = getListener ();
    if (listener != null) {
      listener.rootsChanged (event);
    }
  }
}
