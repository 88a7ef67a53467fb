package com.intellij.vfs;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * Base of a virtual file. Subclasses supply storage and tree structure. This class derives the
 * URL, the attributes, the name parts and the readers and writers, and keeps per-file user data.
 */
public abstract class VirtualFile {
  /** Attribute key for the file name. */
  public static final String NAME_KEY = "name";
  /** Attribute key for the writable flag. */
  public static final String WRITABLE_KEY = "writable";

  /**
   * Returns the virtual file system which owns the file.
   * @return virtual file system
   */

  public abstract VirtualFileSystem getFileSystem();

  /**
   * Return path of the file. Path is unique within the file system.
   * For example <code>/User/root/file.txt</code> or <code>my/myroot/myfile.txt</code>;
   */
  public abstract String getPath();

  /**
   * @return url of the file, built from the file system protocol and the path.
   * @see VirtualFileManager
   */
  public String getUrl() {
    // The URL depends on the owning file system's protocol and on getPath, so a subclass that
    // changes either one changes every URL it reports.
    return VirtualFileManager.buildUrl(getFileSystem().getProtocol(), getPath());
  }

  /**
   * @return system-dependent file path.
   * @see #getPath
   */
  public String getSystemDependentPath() {
    // Paths always use '/' as the separator. Each '/' is swapped for the platform separator, so
    // "a/b.txt" becomes "a\b.txt" on Windows.
    return getPath().replace('/', File.separatorChar);
  }

  /**
   * Returns the value of the given attribute.
   * @param attribute attribute key
   * @return the attribute value, or null for an unknown attribute
   */
  public Object getAttribute(String attribute) {
    if (NAME_KEY.equals(attribute)) {
      return getName();
    }
    else if (WRITABLE_KEY.equals(attribute)) {
      // Returns the shared Boolean constants instead of allocating a new object for each call.
      return isWritable() ? Boolean.TRUE : Boolean.FALSE;
    }
    else {
      return null;
    }
  }
  /**
   * Sets the given attribute. Only the name attribute is supported; setting it renames the file.
   * @param requestor requestor object
   * @param attribute attribute key
   * @param value new value
   * @throws IOException if the file cannot be renamed
   */
  public void setAttribute(Object requestor, String attribute, Object value) throws IOException {
    // Any other attribute key, or a name value that is not a String, is ignored without error.
    if (NAME_KEY.equals(attribute)) {
      if (value instanceof String) {
        rename(requestor, (String)value);
      }
    }
  }

  /**
   * @return the name of the file, not including the parent's directory path.
   */
  public abstract String getName();

  /**
   * @return the part of name after last '.'.
   */
  public String getExtension() {
    String name = getName();
    // Only the last dot counts, so "archive.tar.gz" gives the extension "gz".
    int ext = name.lastIndexOf('.');

    // A name with no dot has no extension (null). A name ending in a dot, such as "file.", gives
    // "" instead.
    if (ext < 0) return null;
    return name.substring(ext + 1);
  }

  /**
   * @return the part of name before last '.'.
   */
  public String getNameWithoutExtension() {
    String name = getName();
    int ext = name.lastIndexOf('.');

    // With no dot the whole name is returned. "archive.tar.gz" gives "archive.tar", and ".profile"
    // gives "".
    if (ext < 0) return name;

    return name.substring(0, ext);
  }

  /**
   * Renames the file.
   */
  public abstract void rename(Object requestor, String newName) throws IOException;

  /**
   * Returns the writable flag of the file.
   * @return true if the file is writable, false if the file is read-only.
   */
  public abstract boolean isWritable();

  /**
   * Checks if the file is a directory.
   * @return true if the file is a directory.
   */
  public abstract boolean isDirectory();

  /**
   * Checks if the file is a data file.
   * @return true if the file holds data.
   */
  public abstract boolean isFile();

  /**
   * @return false once the file no longer exists in its file system.
   */
  public boolean isValid() {
    return true;
  }

  /**
   * Checks if the file is hidden.
   * @return true if the file is hidden, false if not.
   */
  public abstract boolean isHidden();

  /**
   * @return parent of the virtual file. Null for the root directory of a file system.
   */
  public abstract VirtualFile getParent();

  /**
   * @return the child files, or null if the file has no children.
   */
  public abstract VirtualFile[] getChildren();

  /**
   * The child files that exist, also those that getChildren leaves out until a refresh has
   * reported them (LocalFileSystem); null if the file has no children.
   */
  public VirtualFile[] getChildrenOnDisk() {
    return getChildren();
  }


  /**
   * Finds a child file with the specified name.
   *
   * @param name the name of the file to find.
   * @return the file if it exists, or null otherwise.
   */
  public VirtualFile findChild(String name) {
    VirtualFile[] children = getChildren();
    // Files that report null children, such as data files, never have a matching child.
    if (children == null) return null;
    for (int i = 0; i < children.length; i++) {
      VirtualFile child = children[i];
      // The match is exact and case-sensitive. The first match in getChildren order wins.
      if (child.getName().equals(name))
        return child;
    }
    return null;
  }


  /**
   * Creates a child directory with the given name.
   */
  public abstract VirtualFile createChildDirectory(Object requestor, String name) throws IOException;

  /**
   * Creates a child data file with the given name.
   */
  public abstract VirtualFile createChildData(Object requestor, String name) throws IOException;


  /**
   * Deletes the file.
   * @param requestor requestor object
   * @throws IOException if the file cannot be deleted
   */
  public abstract void delete(Object requestor) throws IOException;

  /**
   * Opens a stream to read the file content.
   * @param requestor requestor object
   * @return input stream of the content
   * @throws IOException if the file cannot be read
   */
  public abstract InputStream getInputStream(Object requestor) throws IOException;

  /**
   * Opens a stream to write the file content.
   * @param requestor requestor object
   * @return output stream for the content
   * @throws IOException if the file cannot be written
   */
  public abstract OutputStream getOutputStream(Object requestor) throws IOException;

  /** Creates and returns a buffered <code>Reader</code> for the given <code>requestor</code>.
  * @param requestor requestor object that can be used by filesystems for locking
  * @return <code>Reader</code> for the given <code>requestor</code>. Never null.
   * @throws IOException if cannot create reader for this virtual file
  */
  public Reader getReader(Object requestor) throws IOException {
    // Decodes with the platform default charset. Closing the returned reader closes the underlying
    // input stream.
    return new BufferedReader(new InputStreamReader(getInputStream(requestor)));
  }


  /** Creates and returns a buffered <code>Writer</code> for the given <code>requestor</code>.
  * @param requestor requestor object that can be used by filesystems for locking
  * @return <code>Writer</code> for the given <code>requestor</code>. Never null.
   * @throws IOException if cannot create writer for this virtual file
  */
  public Writer getWriter(Object requestor) throws IOException {
    // Encodes with the platform default charset. Written text only reaches the file once the
    // writer is flushed or closed.
    return new BufferedWriter(new OutputStreamWriter(getOutputStream(requestor)));
  }


  /**
   * Returns the file content as bytes.
   * @param requestor requestor object
   * @return the content
   * @throws IOException if the file cannot be read
   */
  public abstract byte[] contentsToByteArray(Object requestor) throws IOException;

  /**
   * Returns the file content as characters.
   * @param requestor requestor object
   * @return the content
   * @throws IOException if the file cannot be read
   */
  public abstract char[] contentsToCharArray(Object requestor) throws IOException;


  /**
   * Returns the modification stamp of the file.
   * @param requestor requestor object
   * @return the stamp
   */
  public abstract long getTimeStamp(Object requestor);


  /**
   * Returns the length of the file.
   * @param requestor requestor object
   * @return the length
   */
  public abstract long getLength(Object requestor);



  // ------------------------------ Dummy user data ----------------------------
  private java.util.HashMap userDataMap = null;

  /**
   * Returns the user data stored under the given key.
   * @param key data key
   * @return the data, or null if none is stored
   */
  public Object getUserData(Object key) {
    // The map is created lazily, so a file that never stored user data holds no map.
    if (userDataMap == null) return null;
    return userDataMap.get(key);
  }

  /**
   * Stores user data under the given key; a null value removes the entry.
   * @param key data key
   * @param userData data to store
   */
  public void putUserData(Object key, Object userData) {
    if (userDataMap == null) {
      // Removing a key from a file with no map does nothing and allocates nothing.
      if (userData == null) return;
      userDataMap = new java.util.HashMap(10);
    }
    if (userData != null) {
      userDataMap.put(key, userData);
    }
    else {
      userDataMap.remove(key);
      // Dropping the emptied map keeps the rule that a null map means no user data.
      if (userDataMap.size() == 0) userDataMap = null;
    }
  }
}
