/*
 * Maps the entries of one jar file to a tree of JarVirtualFile objects rooted at a synthetic
 * directory for the jar itself. The jar is opened when the object is built, but its entry table is
 * scanned only on the first lookup, and sorted only on the first directory listing. findFile walks
 * path segments through findChild, which ends in getOrCreateChild. listChildren scans the sorted
 * names, starting just after the directory's own position. Each virtual file is created at most
 * once per entry and then reused from the entry map.
 */
package com.intellij.vfs.jar;

import com.intellij.vfs.VirtualFile;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

 class JarFileRoot {

  /**
   * Entry-map value for one path; jarEntry stays null for directories, whether the jar lists them
   * or they are only implied by a deeper path.
   */
  private static class JarEntryNode {
    JarEntry jarEntry;
    JarVirtualFile vfsFile; // created during getChildren and findFile methods
    /**
     * Set by getSortedNames; it is meaningful only after that method has run.
     */
    int index; // into sorted array
  }

  private JarFileSystem fileSystem;
  private File file; // jar-file
  private String rootUrl;
  private JarFile jarFile;
  private JarVirtualFile rootEntry;
  /**
   * Built lazily by findEntry; keys use '/' separators with no trailing slash, and "" is the root.
   */
  private HashMap entries = null; // key: path inside jar-file.
                                  // value: JarEntryNode
  private String[] sortedNames = null; // sorted names from entries
  private long timeStamp;

  public JarFileRoot(JarFileSystem fileSystem, File file) throws IOException {
    this.fileSystem = fileSystem;
    this.file = file;
    // For example a jar at C:\lib\x.jar gives the root URL "C:/lib/x.jar!/", which
    // JarVirtualFile.getPath prefixes to every entry path.
    String path = this.file.getPath ().replace (File.separatorChar, '/');
    this.rootUrl = path + JarFileSystem.SEPARATOR;
    rootEntry = new JarVirtualFile (fileSystem, this, null, "", null);
    long t1 = 0;
    if (JarLog.DEBUG)
      t1 = System.currentTimeMillis ();
    // The jar is opened eagerly, so an unreadable file fails here with IOException, which
    // JarFileSystem turns into a null lookup result.
    this.jarFile = new JarFile (this.file);
    if (JarLog.DEBUG) {
      long t2 = System.currentTimeMillis ();
      JarLog.debug ("Opening jar-file " + file.getName () + " in " + (t2-t1) + " ms.");
    }
    timeStamp = file.lastModified ();
  }

  public File getFile () {
    return file;
  }

  public long getTimeStamp () {
    return timeStamp;
  }

  public JarFile getJarFile () {
    return jarFile;
  }

  public String getRootPath () {
    return rootUrl;
  }

  /**
   * Leading, trailing and repeated slashes produce no tokens, so "", "/" and "a//b" resolve like
   * the root and "a/b"; the walk stops with null at the first missing segment.
   */
  public VirtualFile findFile (String path) {
    StringTokenizer st = new StringTokenizer (path, "/");
    VirtualFile file = getRoot ();
    while (st.hasMoreTokens ()) {
      String name = st.nextToken ();
      file = file.findChild(name);
      if (file == null) return null;
    }
    return file;
  }

  /**
   * The first call builds the whole map, whatever path is asked for; later calls are plain
   * lookups.
   */
  private JarEntryNode findEntry (String path) {
    if (entries == null) {
      long t1 = 0;
      if (JarLog.DEBUG) {
        t1 = System.currentTimeMillis ();
      }
      entries = new HashMap ();
      for (Enumeration e = this.jarFile.entries (); e.hasMoreElements (); ) {
        JarEntry jarEntry = (JarEntry)e.nextElement ();
        String name = jarEntry.getName ();
        JarEntryNode entryNode = new JarEntryNode();
        // A trailing '/' marks a directory entry: the slash is stripped so "a/" and implied "a"
        // share one key, and jarEntry stays null.
        if (name.length () > 0
            &&  name.charAt (name.length () - 1) == '/')
        {
          name = name.substring (0, name.length() - 1);
        } else {
          entryNode.jarEntry = jarEntry;
        }
        entries.put (name, entryNode);
        // Adds implied ancestor directories: "a/b/c.txt" adds "a/b" and then "a", stopping early
        // at the first ancestor already present. Top-level names never reach "", so the root is
        // added separately below.
        String parent = name;
        for (;;) {
          int index = parent.lastIndexOf ('/');
          if (index < 0) break;
          parent = parent.substring (0, index);
          if (entries.get (parent) != null) break;
          JarEntryNode node = new JarEntryNode();
          entries.put (parent, node);
        }
      }

      // insert root vfs-file into entry map
      JarEntryNode rootNode = (JarEntryNode)entries.get ("");
      if (rootNode == null) {
        rootNode = new JarEntryNode();
        entries.put ("", rootNode);
      }
      // Links the pre-built root file, so getOrCreateChild never builds a second root object.
      rootNode.vfsFile = rootEntry;


      if (JarLog.DEBUG) {
        long t2 = System.currentTimeMillis ();
        JarLog.debug ("Scanning entries in jar-file " + this.file.getName() + " in " + (t2-t1) + " ms.");
      }
    }
    return (JarEntryNode)entries.get (path);
  }

  private String[] getSortedNames () {
    if (sortedNames == null) {
      // Called only to make sure the map exists; the null lookup's result is ignored.
      findEntry (null); // create entries
      long t1 = 0;
      if (JarLog.DEBUG)
        t1 = System.currentTimeMillis ();
      sortedNames = new String[entries.size ()];
      int i = 0;
      for (Iterator it = entries.keySet().iterator (); it.hasNext (); ) {
        sortedNames[i++] = (String)it.next ();
      }
      // Sorting puts every name that begins with a directory's path right after that directory's
      // own name, which listChildren relies on.
      Arrays.sort (sortedNames);
      // Records each node's position so listChildren can start its scan just after the directory.
      for (i = 0; i < sortedNames.length; i++) {
        JarEntryNode entryNode = (JarEntryNode)entries.get (sortedNames[i]);
        entryNode.index = i;
      }
      if (JarLog.DEBUG) {
        long t2 = System.currentTimeMillis ();
        JarLog.debug ("Sorting entries in jar-file " + this.file.getName () + " in " + (t2-t1) + " ms.");
      }

    }
    return sortedNames;
  }

  /*
   * @param path in jar-file
   *
   */
  public JarVirtualFile getOrCreateChild (JarVirtualFile parent, String path) {
    // Returns null for paths not in the jar; otherwise the first call fixes the file's parent, and
    // later calls return the same object whatever parent they pass.
    JarEntryNode entryNode = findEntry (path);
    if (entryNode == null) return null;

    if (entryNode.vfsFile == null) {
      JarVirtualFile vfsFile = new JarVirtualFile (fileSystem, this, parent, path, entryNode.jarEntry) ;
      entryNode.vfsFile = vfsFile;
    }
    return entryNode.vfsFile;
  }

  public VirtualFile[] listChildren (JarVirtualFile dir) {
    String dirPath = dir.getPathInJar (); // path inside jar-file
    JarEntryNode entryNode = findEntry (dirPath);
    String[] names = getSortedNames ();
    Vector v = new Vector();
    // For example, with sorted names "", "META-INF", "META-INF/MANIFEST.MF", "a.txt", listing
    // "META-INF" starts at index 2, adds the manifest, then stops at "a.txt".
    for (int i = entryNode.index + 1; i < names.length; i++) {
      String name = names[i];
      if (dirPath.length () > 0) {
        // Names sharing the prefix are contiguous after sorting, so the first mismatch ends the
        // scan.
        if (!name.startsWith (dirPath)) {
          break;
        }
        // The '/' check skips names such as "META-INF-x" that only share the prefix text.
        if (!name.equals (dirPath)
            && name.charAt (dirPath.length()) == '/')
        {
          // direct children only
          if (name.indexOf ('/', dirPath.length() + 1) < 0) {
            v.add (getOrCreateChild(dir, name));
          }
        }
      } else { // dir is root
        // Under the root, any name without a further '/' is top-level; "" itself is at index 0 and
        // is never visited.
        int index = name.indexOf ('/', 1);
        if (index == -1) {
          v.add (getOrCreateChild (dir, name));
        }
      }
    }
    return (VirtualFile[])v.toArray (new VirtualFile [v.size()]);
  }

  public VirtualFile getRoot () {
    return rootEntry;
  }
}
