package com.intellij.vfs;

import com.intellij.application.ComponentRegistry;
import com.intellij.diagnostic.Diagnostic;

import java.util.HashMap;
import java.util.Vector;

public class VirtualFileManager {
  /**
   * Both tables stay null until ensureInitialized; each public method that reads them calls it
   * first.
   */
  private Vector fileSystems = null;
  private HashMap fileSystemsByProtocol = null;
  /**
   * Created eagerly, unlike the file system tables, so listeners can be added before any file
   * system is loaded.
   */
  private Vector listeners = new Vector();
  /**
   * One listener attached to every registered file system; each callback traces the event when
   * VfsLogger.debugEventsEnabled is set and then relays it unchanged to the manager's listeners in
   * the order they were added.
   */
  private VirtualFileListener dispatcher = new VirtualFileListener() {
    public void propertyChanged (VirtualFilePropertyEvent event) {
      if (VfsLogger.debugEventsEnabled) {
        Diagnostic.trace(VfsLogger.eventsCategory, "propertyChanged: "
                 + "file = " + event.getFile().getUrl() + ", " +
                 "propertyName = " + event.getPropertyName() + ", " +
                 "oldValue = " + event.getOldValue() + ", " +
                 "newValue = " + event.getNewValue() + ", " +
                 "requestor = " + event.getRequestor());
      }
      if (listeners.size() > 0) {
        // Copying to an array lets a listener add or remove listeners during delivery, such as a
        // wrapper removing itself after its referent was collected, without disturbing this loop;
        // such changes take effect from the next event.
        VirtualFileListener[] listenersArray =
          (VirtualFileListener[]) listeners.toArray(
            new VirtualFileListener[listeners.size()]);
        for (int i = 0; i < listenersArray.length; i++)
          listenersArray[i].propertyChanged(event);
      }
    }
    public void contentsChanged (VirtualFileEvent event) {
      if (VfsLogger.debugEventsEnabled) {
              Diagnostic.trace(VfsLogger.eventsCategory, "contentsChanged: "
                 + "file = " + event.getFile().getUrl() + ", " +
                 "requestor = " + event.getRequestor());
      }
      if (listeners.size() > 0) {
        VirtualFileListener[] listenersArray =
          (VirtualFileListener[]) listeners.toArray(
            new VirtualFileListener[listeners.size()]);
        for (int i = 0; i < listenersArray.length; i++)
          listenersArray[i].contentsChanged(event);
      }
    }
    public void fileDataCreated (VirtualFileEvent event) {
      if (VfsLogger.debugEventsEnabled) {
        Diagnostic.trace(VfsLogger.eventsCategory, "fileDataCreated: "
                 + "file = " + event.getFile().getUrl() + ", " +
                 "requestor = " + event.getRequestor());
      }
      if (listeners.size() > 0) {
        VirtualFileListener[] listenersArray =
          (VirtualFileListener[]) listeners.toArray(
            new VirtualFileListener[listeners.size()]);
        for (int i = 0; i < listenersArray.length; i++)
          listenersArray[i].fileDataCreated(event);
      }
    }
    public void fileFolderCreated (VirtualFileEvent event) {
      if (VfsLogger.debugEventsEnabled) {
        Diagnostic.trace(VfsLogger.eventsCategory, "fileFolderCreated: "
                 + "file = " + event.getFile().getUrl() + ", " +
                 "requestor = " + event.getRequestor());
      }
      if (listeners.size() > 0) {
        VirtualFileListener[] listenersArray =
          (VirtualFileListener[]) listeners.toArray(
            new VirtualFileListener[listeners.size()]);
        for (int i = 0; i < listenersArray.length; i++)
          listenersArray[i].fileFolderCreated(event);
      }
    }
    public void fileDataDeleted (VirtualFileEvent event) {
      if (VfsLogger.debugEventsEnabled) {
        Diagnostic.trace(VfsLogger.eventsCategory, "fileDateDeleted: "
                 + "file = " + event.getFile().getName() + ", " +
                 "parent = " + event.getParent().getUrl() + ", " +
                 "requestor = " + event.getRequestor());
      }
      if (listeners.size() > 0) {
        VirtualFileListener[] listenersArray =
          (VirtualFileListener[]) listeners.toArray(
            new VirtualFileListener[listeners.size()]);
        for (int i = 0; i < listenersArray.length; i++)
          listenersArray[i].fileDataDeleted(event);
      }
    }
    public void fileFolderDeleted (VirtualFileEvent event) {
      if (VfsLogger.debugEventsEnabled) {
        Diagnostic.trace(VfsLogger.eventsCategory, "fileFolderDeleted: "
                 + "file = " + event.getFile().getUrl() + ", " +
                 "parent = " + event.getParent().getUrl() + ", " +
                 "requestor = " + event.getRequestor());
      }
      if (listeners.size() > 0) {
        VirtualFileListener[] listenersArray =
          (VirtualFileListener[]) listeners.toArray(
            new VirtualFileListener[listeners.size()]);
        for (int i = 0; i < listenersArray.length; i++)
          listenersArray[i].fileFolderDeleted(event);
      }
    }
    public void beforePropertyChange (VirtualFilePropertyEvent event) {
      if (VfsLogger.debugEventsEnabled) {
        Diagnostic.trace(VfsLogger.eventsCategory, "beforePropertyChange: "
                 + "file = " + event.getFile().getUrl() + ", " +
                 "propertyName = " + event.getPropertyName() + ", " +
                 "oldValue = " + event.getOldValue() + ", " +
                 "newValue = " + event.getNewValue() + ", " +
                 "requestor = " + event.getRequestor());
      }
      if (listeners.size() > 0) {
        VirtualFileListener[] listenersArray =
          (VirtualFileListener[]) listeners.toArray(
            new VirtualFileListener[listeners.size()]);
        for (int i = 0; i < listenersArray.length; i++)
          listenersArray[i].beforePropertyChange(event);
      }
    }
    public void beforeContentsChange (VirtualFileEvent event) {
      if (VfsLogger.debugEventsEnabled) {
              Diagnostic.trace(VfsLogger.eventsCategory, "beforeContentsChange: "
                 + "file = " + event.getFile().getUrl() + ", " +
                 "requestor = " + event.getRequestor());
      }
      if (listeners.size() > 0) {
        VirtualFileListener[] listenersArray =
          (VirtualFileListener[]) listeners.toArray(
            new VirtualFileListener[listeners.size()]);
        for (int i = 0; i < listenersArray.length; i++)
          listenersArray[i].beforeContentsChange(event);
      }
    }
    public void beforeFileDataDeletion (VirtualFileEvent event) {
      if (VfsLogger.debugEventsEnabled) {
              Diagnostic.trace(VfsLogger.eventsCategory, "beforeFileDataDeletion: "
                 + "file = " + event.getFile().getUrl() + ", " +
                 "requestor = " + event.getRequestor());
      }
      if (listeners.size() > 0) {
        VirtualFileListener[] listenersArray =
          (VirtualFileListener[]) listeners.toArray(
            new VirtualFileListener[listeners.size()]);
        for (int i = 0; i < listenersArray.length; i++)
          listenersArray[i].beforeFileDataDeletion(event);
      }
    }
    public void beforeFileFolderDeletion (VirtualFileEvent event) {
      if (VfsLogger.debugEventsEnabled) {
              Diagnostic.trace(VfsLogger.eventsCategory, "beforeFileFolderDeletion: "
                 + "file = " + event.getFile().getUrl() + ", " +
                 "requestor = " + event.getRequestor());
      }
      if (listeners.size() > 0) {
        VirtualFileListener[] listenersArray =
          (VirtualFileListener[]) listeners.toArray(
            new VirtualFileListener[listeners.size()]);
        for (int i = 0; i < listenersArray.length; i++)
          listenersArray[i].beforeFileFolderDeletion(event);
      }
    }
    public void contentsQueried (VirtualFileEvent event) {
      if (VfsLogger.debugEventsEnabled) {
              Diagnostic.trace(VfsLogger.eventsCategory, "contentsQueried: "
                 + "file = " + event.getFile().getUrl() + ", " +
                 "requestor = " + event.getRequestor());
      }
      if (listeners.size() > 0) {
        VirtualFileListener[] listenersArray =
          (VirtualFileListener[]) listeners.toArray(
            new VirtualFileListener[listeners.size()]);
        for (int i = 0; i < listenersArray.length; i++)
          listenersArray[i].contentsQueried(event);
      }
    }
  };

  /**
   * Looks up the shared instance in the ComponentRegistry rather than holding a static one.
   */
  public static VirtualFileManager getInstance () {
    return (VirtualFileManager) ComponentRegistry.getInstance ().getComponent (VirtualFileManager.class );
  }

  private void ensureInitialized () {
    // The first call of getFileSystems, refresh or findFileByUrl loads every VirtualFileSystem
    // component from the registry; later calls see a non-null fileSystems and return at once.
    if (fileSystems == null) {
      fileSystems = new Vector();
      fileSystemsByProtocol = new HashMap();
      Object[] fs = ComponentRegistry.getInstance ().getComponents (VirtualFileSystem.class);
      for (int i = 0; i < fs.length; i++) {
        VirtualFileSystem system = (VirtualFileSystem) fs [i];
        registerFileSystem(system);
      }
    }
  }

  private void registerFileSystem(VirtualFileSystem system) {
    fileSystems.add(system);
    system.addVirtualFileListener(dispatcher);
    // A second system with the same protocol replaces the first in this map, though both stay in
    // fileSystems and both feed the dispatcher.
    fileSystemsByProtocol.put(system.getProtocol(), system);
  }

  public VirtualFileSystem [] getFileSystems () {
    ensureInitialized ();
    // Returns a new array, so callers cannot change the registry through it.
    return (VirtualFileSystem[]) fileSystems.toArray(new VirtualFileSystem[fileSystems.size()]);
  }

  public void refresh () {
    ensureInitialized ();
    // Time is measured only when debug tracing is on, so the clock is not read otherwise.
    long startTime = 0;
    if (VfsLogger.debugEnabled) {
      VfsLogger.debug ("VirtualFileManager.refresh()");
      startTime = System.currentTimeMillis ();
    }
    // Systems are refreshed one after another in registration order; an exception from one stops
    // the rest.
    for (int i = 0; i < fileSystems.size(); i++) {
      ((VirtualFileSystem) fileSystems.elementAt(i)).doRefresh();
    }
    if (VfsLogger.debugEnabled) {
      long endTime = System.currentTimeMillis ();
      VfsLogger.debug ("VirtualFileManager.refresh() took " +
               (endTime - startTime) + " ms");
    }
  }

  public VirtualFile findFileByUrl (String url) {
    ensureInitialized();
    String protocol = extractProtocol (url);
    if (protocol == null)
      return null;
    VirtualFileSystem system = (VirtualFileSystem)fileSystemsByProtocol.get(protocol);
    if (system == null)
      return null;
    return system.findFileByPath (extractPath (url));
  }

  public void addVirtualFileListener (VirtualFileListener listener) {
    // Vector keeps duplicates, so a listener added twice receives each event twice, and one
    // removal drops only its first occurrence.
    listeners.add (listener);
  }

  public void removeVirtualFileListener (VirtualFileListener listener) {
    listeners.remove (listener);
  }

  public static String buildUrl (String protocol, String path) {
    return protocol + "://" + path;
  }

  public static String extractProtocol (String url) {
    // Splits at the first "://", so a path that itself contains "://" stays whole in the path
    // part.
    int index = url.indexOf ("://");
    if (index < 0)
      return null;
    return url.substring (0, index);
  }

  public static String extractPath (String url) {
    int index = url.indexOf ("://");
    // Without a separator the whole string is treated as a path.
    if (index < 0)
      return url;
    return url.substring (index + "://".length ());
  }

  /**
   * True when ancestor is on descendant's parent chain, compared with equals. With strict set, a
   * file is not its own ancestor. Files of different systems are never ancestors of each other.
   */
  public static boolean isAncestor (VirtualFile ancestor,
                    VirtualFile descendant,
                    boolean strict) {
    if (! descendant.getFileSystem().equals (ancestor.getFileSystem ()))
      return false;
    // With strict false, isAncestor(a, a, false) succeeds at the first test; with strict true the
    // walk starts one level up.
    VirtualFile file = strict
      ? descendant.getParent ()
      : descendant;
    // Walks up until getParent returns null, which is taken as the root.
    while (file != null) {
      if (file.equals (ancestor))
        return true;
      file = file.getParent ();
    }
    return false;
  }

  public static String getRelativePath (VirtualFile file,
                    VirtualFile ancestor,
                    char separatorChar) {
    if (! file.getFileSystem().equals (ancestor.getFileSystem ()))
      return null;
    // Two passes: the first walks up from file summing name lengths plus one separator between
    // names until it meets ancestor, the second fills a buffer of exactly that size from its end.
    // For "a.txt" inside "src" inside ancestor, length goes 5 then 5+1+3 = 9; "a.txt" fills
    // positions 4 to 8, the separator 3, "src" 0 to 2, giving "src/a.txt".
    int length = 0;
    VirtualFile f = file;
    while (f != null) {
      // If file equals ancestor, length is still 0 and the result is the empty string; the
      // ancestor's own name is never counted.
      if (f.equals (ancestor)) {
        // fill the buffer from the end, walking up from the file to the ancestor
        char[] buff = new char [length];
        int pos = buff.length;
        f = file;
        while (! f.equals (ancestor)) {
          // False until some character has been written, so no separator is placed after the
          // file's own name at the end.
          if (pos < length) {
            buff [--pos] = separatorChar;
          }
          String name = f.getName();
          for (int i = name.length() - 1; i >= 0; i--) {
            buff [--pos] = name.charAt(i);
          }
          f = f.getParent ();
        }
        return new String (buff);
      }
      if (length > 0)
        length++;
      length += f.getName().length();
      f = f.getParent();
    }
    // Reached when the walk passes the root without meeting ancestor, so ancestor is not on file's
    // parent chain.
    return null;
  }
}
