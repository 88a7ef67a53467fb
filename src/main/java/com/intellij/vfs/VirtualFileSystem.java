/*
 * Base class for file systems: subclasses supply the protocol, path lookup and refresh, and call
 * the protected fire methods when something happens to a file. Each fire method builds one event
 * and hands it first to the listeners stored on that file under listenersKey, then to the
 * listeners of the whole system, which include the VirtualFileManager's dispatcher once the
 * manager has registered this system. A separate, lazily created user-data map lets other code
 * attach values to the system itself.
 */
package com.intellij.vfs;

import com.intellij.util.NameHolder;

import java.util.HashMap;
import java.util.Vector;

/**
 * Abstraction of a virtual file system that resolves paths to
 * virtual files, can be refreshed, and notifies registered
 * listeners about changes of its files.
 * @see com.intellij.vfs.VirtualFileManager
 */
public abstract class VirtualFileSystem {
  /**
   * System-wide listeners, notified after the per-file ones by every fire method.
   */
  private Vector listeners = new Vector();

  /**
   * One key object shared by all instances; each file keeps its own listener Vector in its user
   * data under it.
   */
  private static final Object listenersKey =
    new NameHolder ("LISTENERS_IN_VIRTUAL_FILE_KEY");

  /**
   * Null until a non-null value is stored and reset to null when the last entry is removed, so a
   * system without user data holds no map.
   */
  private HashMap userData = null;

  /**
   * Returns the protocol under which this file system is registered
   * in the virtual file manager. Used as the prefix of virtual file
   * URLs. @see com.intellij.vfs.VirtualFileManager#buildUrl
   * @return file system protocol
   */
  public abstract String getProtocol();

  /**
   * Looks up a file by path relative to this file system.
   * @param path path without the protocol prefix
   * @return corresponding virtual file
   */
  public abstract VirtualFile findFileByPath(String path);

  /**
   * Refreshes the file system.
   */
  public abstract void doRefresh();

  // -------------------------------------------- User data to file system

  public Object getUserData (Object key) {
    if (userData == null)
      return null;
    return userData.get(key);
  }

  public void putUserData (Object key, Object value) {
    if (userData == null) {
      // Storing null into an empty store does nothing rather than creating a map.
      if (value == null)
        return;
      userData = new HashMap(10);
    }
    // A null value removes the key, so getUserData cannot tell a removed key from one never set;
    // both return null.
    if (value != null) {
      userData.put(key, value);
    }
    else {
      userData.remove(key);
      if (userData.size() == 0)
        userData = null;
    }
  }

  // -------------------------------------------- VFS listeners

  public void addVirtualFileListener(VirtualFileListener listener) {
    // Same Vector rules as the manager: duplicates are kept and each copy is notified.
    listeners.add (listener);
  }

  public void removeVirtualFileListener(VirtualFileListener listener) {
    listeners.remove (listener);
  }

  public void addFileListener(VirtualFile file, VirtualFileListener listener) {
    Vector listeners = (Vector)file.getUserData(listenersKey);
    // The Vector is created on first use and stored on the file, then changed in place, so later
    // additions need no second putUserData.
    if (listeners == null) {
      listeners = new Vector();
      file.putUserData(listenersKey, listeners);
    }
    listeners.add(listener);
  }

  public void removeFileListener(VirtualFile file, VirtualFileListener listener) {
    Vector listeners = (Vector)file.getUserData(listenersKey);
    // The emptied Vector stays in the file's user data; removing an unknown listener, or from a
    // file without a list, does nothing.
    if (listeners != null)
      listeners.remove(listener);
  }

  // -------------------------------------------- Events helpers

  protected void fireContentsChanged (VirtualFile file, Object requestor) {
    // The parent is read at firing time, so the event reports the file's current parent.
    VirtualFileEvent event = new VirtualFileEvent (file, file.getParent(), requestor);
    // Here and in every fire method below, per-file listeners run first and system listeners
    // second, each list copied to an array so a listener may add or remove listeners during
    // delivery.
    Vector listeners = (Vector)file.getUserData(listenersKey);
    if (listeners != null && listeners.size() > 0) {
      VirtualFileListener[] listenersArray =
        (VirtualFileListener[]) listeners.toArray(
          new VirtualFileListener[listeners.size()]);
      for (int i = 0; i < listenersArray.length; i++)
        listenersArray[i].contentsChanged(event);
    }
    // this.listeners is the field; the local listeners variable above shadows it.
    if (this.listeners.size() > 0) {
      VirtualFileListener[] listenersArray =
        (VirtualFileListener[]) this.listeners.toArray(
          new VirtualFileListener[this.listeners.size()]);
      for (int i = 0; i < listenersArray.length; i++)
        listenersArray[i].contentsChanged(event);
    }
  }

  protected void firePropertyChanged (VirtualFile file,
                      Object requestor,
                      String propertyName,
                      Object oldValue,
                      Object newValue) {
    // The property event takes its parent from file.getParent() in its own constructor.
    VirtualFilePropertyEvent event =
      new VirtualFilePropertyEvent (file, requestor,
                      propertyName,
                      oldValue, newValue);
    Vector listeners = (Vector)file.getUserData(listenersKey);
    if (listeners != null && listeners.size() > 0) {
      VirtualFileListener[] listenersArray =
        (VirtualFileListener[]) listeners.toArray(
          new VirtualFileListener[listeners.size()]);
      for (int i = 0; i < listenersArray.length; i++)
        listenersArray[i].propertyChanged(event);
    }
    if (this.listeners.size() > 0) {
      VirtualFileListener[] listenersArray =
        (VirtualFileListener[]) this.listeners.toArray(
          new VirtualFileListener[this.listeners.size()]);
      for (int i = 0; i < listenersArray.length; i++)
        listenersArray[i].propertyChanged(event);
    }
  }

  protected void fireFileFolderDeleted (VirtualFile file,
                      VirtualFile parent,
                      Object requestor) {
    // Unlike the creation and before-deletion events, the parent comes from the caller, so a
    // deleted folder is reported with the parent the caller gives.
    VirtualFileEvent event = new VirtualFileEvent (file, parent, requestor);
    Vector listeners = (Vector)file.getUserData(listenersKey);
    if (listeners != null && listeners.size() > 0) {
      VirtualFileListener[] listenersArray =
        (VirtualFileListener[]) listeners.toArray(
          new VirtualFileListener[listeners.size()]);
      for (int i = 0; i < listenersArray.length; i++)
        listenersArray[i].fileFolderDeleted(event);
    }
    if (this.listeners.size() > 0) {
      VirtualFileListener[] listenersArray =
        (VirtualFileListener[]) this.listeners.toArray(
          new VirtualFileListener[this.listeners.size()]);
      for (int i = 0; i < listenersArray.length; i++)
        listenersArray[i].fileFolderDeleted(event);
    }
  }

  protected void fireBeforeFileDataDeletion (VirtualFile file,
                     Object requestor) {
    // The parent is taken from the file, so callers must fire this before detaching it.
    VirtualFileEvent event =
      new VirtualFileEvent (file, file.getParent(), requestor);
    Vector listeners = (Vector)file.getUserData(listenersKey);
    if (listeners != null && listeners.size() > 0) {
      VirtualFileListener[] listenersArray =
        (VirtualFileListener[]) listeners.toArray(
          new VirtualFileListener[listeners.size()]);
      for (int i = 0; i < listenersArray.length; i++)
        listenersArray[i].beforeFileDataDeletion(event);
    }
    if (this.listeners.size() > 0) {
      VirtualFileListener[] listenersArray =
        (VirtualFileListener[]) this.listeners.toArray(
          new VirtualFileListener[this.listeners.size()]);
      for (int i = 0; i < listenersArray.length; i++)
        listenersArray[i].beforeFileDataDeletion(event);
    }
  }

  protected void fireContentsQueried (VirtualFile file,
                      Object requestor) {
    // Fired on reads, not changes, and delivered through contentsQueried like any other event.
    VirtualFileEvent event =
      new VirtualFileEvent (file, file.getParent(), requestor);
    Vector listeners = (Vector)file.getUserData(listenersKey);
    if (listeners != null && listeners.size() > 0) {
      VirtualFileListener[] listenersArray =
        (VirtualFileListener[]) listeners.toArray(
          new VirtualFileListener[listeners.size()]);
      for (int i = 0; i < listenersArray.length; i++)
        listenersArray[i].contentsQueried(event);
    }
    if (this.listeners.size() > 0) {
      VirtualFileListener[] listenersArray =
        (VirtualFileListener[]) this.listeners.toArray(
          new VirtualFileListener[this.listeners.size()]);
      for (int i = 0; i < listenersArray.length; i++)
        listenersArray[i].contentsQueried(event);
    }
  }

  protected void fireFileDeleted (VirtualFile file, VirtualFile oldParent,
                  Object requestor) {
    // Reports fileDataDeleted; oldParent is supplied by the caller, as in fireFileFolderDeleted.
    VirtualFileEvent event =
      new VirtualFileEvent (file, oldParent, requestor);
    Vector listeners = (Vector)file.getUserData(listenersKey);
    if (listeners != null && listeners.size() > 0) {
      VirtualFileListener[] listenersArray =
        (VirtualFileListener[]) listeners.toArray(
          new VirtualFileListener[listeners.size()]);
      for (int i = 0; i < listenersArray.length; i++)
        listenersArray[i].fileDataDeleted(event);
    }
    if (this.listeners.size() > 0) {
      VirtualFileListener[] listenersArray =
        (VirtualFileListener[]) this.listeners.toArray(
          new VirtualFileListener[this.listeners.size()]);
      for (int i = 0; i < listenersArray.length; i++)
        listenersArray[i].fileDataDeleted(event);
    }
  }

  protected void fireBeforePropertyChange (VirtualFile file,
                       Object requestor,
                       String propertyName,
                       Object oldValue,
                       Object newValue) {
    // Values pass through untouched; nothing here checks that oldValue and newValue differ, so
    // listeners are notified even for equal values.
    VirtualFilePropertyEvent event =
      new VirtualFilePropertyEvent (file, requestor, propertyName,
                     oldValue, newValue);
    Vector listeners = (Vector)file.getUserData(listenersKey);
    if (listeners != null && listeners.size() > 0) {
      VirtualFileListener[] listenersArray =
        (VirtualFileListener[]) listeners.toArray(
          new VirtualFileListener[listeners.size()]);
      for (int i = 0; i < listenersArray.length; i++)
        listenersArray[i].beforePropertyChange(event);
    }
    if (this.listeners.size() > 0) {
      VirtualFileListener[] listenersArray =
        (VirtualFileListener[]) this.listeners.toArray(
          new VirtualFileListener[this.listeners.size()]);
      for (int i = 0; i < listenersArray.length; i++)
        listenersArray[i].beforePropertyChange(event);
    }
  }

  protected void fireBeforeFileFolderDeletion (VirtualFile file,
                       Object requestor) {
    // The parent is read from the folder itself, so it must still be attached when this is called.
    VirtualFileEvent event =
      new VirtualFileEvent(file, file.getParent(), requestor);
    Vector listeners = (Vector)file.getUserData(listenersKey);
    if (listeners != null && listeners.size() > 0) {
      VirtualFileListener[] listenersArray =
        (VirtualFileListener[]) listeners.toArray(
          new VirtualFileListener[listeners.size()]);
      for (int i = 0; i < listenersArray.length; i++)
        listenersArray[i].beforeFileFolderDeletion(event);
    }
    if (this.listeners.size() > 0) {
      VirtualFileListener[] listenersArray =
        (VirtualFileListener[]) this.listeners.toArray(
          new VirtualFileListener[this.listeners.size()]);
      for (int i = 0; i < listenersArray.length; i++)
        listenersArray[i].beforeFileFolderDeletion(event);
    }
  }

  protected void fireFileFolderCreated (VirtualFile file,
                        Object requestor) {
    VirtualFileEvent event =
      new VirtualFileEvent(file, file.getParent(), requestor);
    // Looked up on the new file itself, so only listeners added to it beforehand, plus the system
    // listeners, are notified; listeners on the parent folder are not consulted.
    Vector listeners = (Vector)file.getUserData(listenersKey);
    if (listeners != null && listeners.size() > 0) {
      VirtualFileListener[] listenersArray =
        (VirtualFileListener[]) listeners.toArray(
          new VirtualFileListener[listeners.size()]);
      for (int i = 0; i < listenersArray.length; i++)
        listenersArray[i].fileFolderCreated(event);
    }
    if (this.listeners.size() > 0) {
      VirtualFileListener[] listenersArray =
        (VirtualFileListener[]) this.listeners.toArray(
          new VirtualFileListener[this.listeners.size()]);
      for (int i = 0; i < listenersArray.length; i++)
        listenersArray[i].fileFolderCreated(event);
    }
  }

  protected void fireBeforeContentsChange (VirtualFile file,
                       Object requestor) {
    VirtualFileEvent event =
      new VirtualFileEvent(file, file.getParent(), requestor);
    Vector listeners = (Vector)file.getUserData(listenersKey);
    if (listeners != null && listeners.size() > 0) {
      VirtualFileListener[] listenersArray =
        (VirtualFileListener[]) listeners.toArray(
          new VirtualFileListener[listeners.size()]);
      for (int i = 0; i < listenersArray.length; i++)
        listenersArray[i].beforeContentsChange(event);
    }
    if (this.listeners.size() > 0) {
      VirtualFileListener[] listenersArray =
        (VirtualFileListener[]) this.listeners.toArray(
          new VirtualFileListener[this.listeners.size()]);
      for (int i = 0; i < listenersArray.length; i++)
        listenersArray[i].beforeContentsChange(event);
    }
  }

  protected void fireFileDataCreated (VirtualFile file, Object requestor) {
    // Counterpart of fireFileFolderCreated for data files, delivered through fileDataCreated.
    VirtualFileEvent event =
      new VirtualFileEvent(file, file.getParent(), requestor);
    Vector listeners = (Vector)file.getUserData(listenersKey);
    if (listeners != null && listeners.size() > 0) {
      VirtualFileListener[] listenersArray =
        (VirtualFileListener[]) listeners.toArray(
          new VirtualFileListener[listeners.size()]);
      for (int i = 0; i < listenersArray.length; i++)
        listenersArray[i].fileDataCreated(event);
    }
    // If a per-file listener throws, the system listeners, and with them the manager, never
    // receive the event.
    if (this.listeners.size() > 0) {
      VirtualFileListener[] listenersArray =
        (VirtualFileListener[]) this.listeners.toArray(
          new VirtualFileListener[this.listeners.size()]);
      for (int i = 0; i < listenersArray.length; i++)
        listenersArray[i].fileDataCreated(event);
    }
  }
}
