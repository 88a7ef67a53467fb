/*
 * Forwards every listener callback to a listener held only weakly, so being registered with a
 * VirtualFileManager does not by itself keep that listener alive. create builds the wrapper and
 * adds it to the manager. Each callback then resolves the referent through getListener, which
 * removes the wrapper from the manager once the referent has been collected and drops that call.
 * dispose removes the wrapper explicitly.
 */
package com.intellij.vfs;

import java.lang.ref.WeakReference;

/**
 * Wrapper around com.intellij.vfs.VirtualFileListener that
 * holds a weak reference to a wrapped listener and attached
 * to a virtual file manager instance and unregisters itself
 * from it when referenced listener is garbage collected.
 * Serves to avoid memory leaks.
 * @see com.intellij.vfs.VirtualFileListener
 */
public class VirtualFileListenerWrapper implements VirtualFileListener {
  /**
   * Weak, so the manager's list keeps only the wrapper reachable and not the wrapped listener; the
   * caller must hold its own strong reference or events stop arriving.
   */
  private WeakReference listenerRef;
  private VirtualFileManager manager;

  /**
   * Wraps the specified virtual file listener and registers the
   * wrapper with the manager.
   * @param manager VirtualFileManager instance.
   * @param listener VirtualFileListener interface implementation.
   */
  public static VirtualFileListenerWrapper create (VirtualFileManager manager,
                                                  VirtualFileListener listener) {
    VirtualFileListenerWrapper wrapper =
      new VirtualFileListenerWrapper (manager, listener);
    // The constructor is private, so every wrapper is built here and is already registered when it
    // is returned.
    manager.addVirtualFileListener (wrapper);
    return wrapper;
  }

  /**
   * Unregisters virtual file listener wrapper.
   */
  public void dispose () {
    // Needed while the wrapped listener is still alive; a collected one is removed by getListener
    // only when a later event arrives.
    manager.removeVirtualFileListener(this);
  }

  private VirtualFileListenerWrapper(VirtualFileManager manager,
                                     VirtualFileListener listener) {
    this.listenerRef = new WeakReference (listener);
    this.manager = manager;
  }

  private VirtualFileListener getListener () {
    if (listenerRef == null)
      return null;
    VirtualFileListener listener = (VirtualFileListener) listenerRef.get ();
    if (listener == null) {
      // Removing itself during dispatch is allowed because the manager iterates over an array copy
      // of its listeners; the null returned below makes the caller skip the event.
      manager.removeVirtualFileListener (this);
    }
    return listener;
  }

  public void propertyChanged(VirtualFilePropertyEvent event) {
    // Each forwarding method below follows this pattern: look up the referent once and call
    // through only if it is still reachable.
    VirtualFileListener listener = getListener ();
    if (listener != null)
      listener.propertyChanged (event);
  }

  public void contentsChanged(VirtualFileEvent event) {
    VirtualFileListener listener = getListener();
    if (listener != null)
      listener.contentsChanged(event);
  }

  public void fileDataCreated(VirtualFileEvent event) {
    VirtualFileListener listener = getListener();
    if (listener != null)
      listener.fileDataCreated(event);
  }

  public void fileFolderCreated(VirtualFileEvent event) {
    VirtualFileListener listener = getListener();
    if (listener != null)
      listener.fileFolderCreated(event);
  }

  public void fileDataDeleted(VirtualFileEvent event) {
    VirtualFileListener listener = getListener();
    if (listener != null)
      listener.fileDataDeleted(event);
  }

  public void fileFolderDeleted(VirtualFileEvent event) {
    VirtualFileListener listener = getListener();
    if (listener != null)
      listener.fileFolderDeleted(event);
  }

  public void beforePropertyChange(VirtualFilePropertyEvent event) {
    VirtualFileListener listener = getListener();
    if (listener != null)
      listener.beforePropertyChange(event);
  }

  public void beforeContentsChange(VirtualFileEvent event) {
    VirtualFileListener listener = getListener();
    if (listener != null)
      listener.beforeContentsChange(event);
  }

  public void beforeFileDataDeletion(VirtualFileEvent event) {
    VirtualFileListener listener = getListener();
    if (listener != null)
      listener.beforeFileDataDeletion(event);
  }

  public void beforeFileFolderDeletion(VirtualFileEvent event) {
    VirtualFileListener listener = getListener();
    if (listener != null)
      listener.beforeFileFolderDeletion(event);
  }

  public void contentsQueried(VirtualFileEvent event) {
    VirtualFileListener listener = getListener();
    if (listener != null)
      listener.contentsQueried(event);
  }
}
