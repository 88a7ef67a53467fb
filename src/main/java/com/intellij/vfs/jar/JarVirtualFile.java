/*
 * Represents one entry, or the jar's root, as a read-only virtual file. Path, name, parent and
 * entry are fixed at construction by JarFileRoot, which also answers child lookups and listings.
 * Writes, renames and creation attempts throw IOException, while reads go through the jar's shared
 * JarFile.
 */
package com.intellij.vfs.jar;

import com.intellij.vfs.VirtualFile;
import com.intellij.vfs.VirtualFileSystem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.jar.JarEntry;

 class JarVirtualFile extends VirtualFile {

  private final JarFileSystem fileSystem;
  private final JarFileRoot root;
  private final JarVirtualFile parent;
  private final String path; // path inside jar-file
  private final String name;
  /**
   * The root and every directory node have a null entry, so directory status comes from this field
   * alone.
   */
  private final JarEntry jarEntry; // == null <=> this is a directory
  /**
   * Filled on the first getChildren call and then reused; the jar is treated as unchanging.
   */
  private VirtualFile[] children = null;

  public JarVirtualFile(JarFileSystem fileSystem,
                        JarFileRoot root,
                        JarVirtualFile parent,
                        String path,
                        JarEntry jarEntry)
  {
    this.fileSystem = fileSystem;
    this.root = root;
    this.parent = parent;
    this.path = path;
    // "a/b/c.txt" gives the name "c.txt"; the root, with path "", takes the jar file's own name.
    if (path.length () > 0)
      name = path.substring (path.lastIndexOf ('/') + 1);
    else
      name = root.getFile ().getName ();
    this.jarEntry = jarEntry;
  }

  String getPathInJar() {
    return path;
  }

  public VirtualFileSystem getFileSystem () {
    return fileSystem;
  }

  public String getPath () {
    // The root returns only the root URL, such as "/lib/foo.jar!/", and an entry appends its path,
    // giving "/lib/foo.jar!/a/b.txt".
    if (parent != null)
      return root.getRootPath() + path;
    else
      return root.getRootPath ();
  }

  public String getSystemDependentPath () {
    String s = getPath();
    // Only the root's path ends in "!/", so stripping it yields the plain jar path, for example
    // "/lib/foo.jar".
    if (s.endsWith(JarFileSystem.SEPARATOR))
      s = s.substring(0, s.length() - JarFileSystem.SEPARATOR.length());
    return s.replace('/', File.separatorChar);
  }

  public String getName () {
    return name;
  }

  public void rename (Object requestor, String newName) throws IOException {
    throw new IOException("Cannot modify jar or zip file " + root.getFile().getPath());
  }

  public boolean isWritable () {
    return false;
  }

  public boolean isDirectory () {
    return jarEntry == null;
  }

  public boolean isFile () {
    return !isDirectory();
  }

  public boolean isHidden() {
    return true;
  }

  public VirtualFile getParent ()  {
    return parent;
  }

  public VirtualFile[] getChildren () {
    if (this.children == null) {
      this.children = root.listChildren(this);
    }
    return this.children;
  }

  public VirtualFile findChild (String name) {
    // The root's path is "", so its children use the bare name to match entry-map keys: "b" under
    // the root, "a/b" under "a".
    String path =
      (parent != null)
      ? this.path + '/' + name
      : name;
    return root.getOrCreateChild(this, path);
  }

  public VirtualFile createChildDirectory (Object requestor, String name) throws IOException {
    throw new IOException("Cannot modify jar or zip file " + root.getFile().getPath());
  }

  public VirtualFile createChildData (Object requestor, String name) throws IOException {
    throw new IOException("Cannot modify jar or zip file " + root.getFile().getPath());
  }

  public void delete (Object requestor) {
  }

  public InputStream getInputStream(Object requestor) throws IOException {
    // Directories have no entry to open.
    if (jarEntry == null) {
      throw new IOException("Cannot read from zip-entry " + getUrl() + ".");
    }
    return root.getJarFile().getInputStream(jarEntry);
  }

  public OutputStream getOutputStream (Object requestor) throws IOException {
    throw new IOException("Cannot modify jar or zip file " + root.getFile().getPath());
  }

  public byte[] contentsToByteArray (Object requestor) throws IOException {
    InputStream is = getInputStream(requestor);
    // The buffer is sized from the entry's recorded size, and reading stops once it is full or the
    // stream reports no more data.
    byte[] buff = new byte [(int)jarEntry.getSize()];
    try {
      int count = 0;
      int l;
      while ((l = is.read(buff, count, buff.length - count)) > 0) {
        count += l;
      }
    }
    finally {
      is.close();
    }
    return buff;
  }

  public long getTimeStamp (Object requestor) {
    return 0;
  }

  public long getLength (Object requestor) {
    return root.getTimeStamp();
  }

  public char[] contentsToCharArray (Object requestor) throws IOException {
    Reader reader = getReader(requestor);
    // The buffer uses the entry's byte size as an upper bound; decoding can yield fewer chars.
    char[] buffer = new char [(int)jarEntry.getSize()];
    int offset = 0;
    int length;
    while ((length = reader.read (buffer, offset, buffer.length - offset)) > 0)
      offset += length;
    reader.close ();
    // If fewer chars came back, for example 8 from a 10-byte entry, they are copied into an array
    // of exactly that length.
    if (offset == buffer.length) {
      return buffer;
    } else {
      char[] newBuffer = new char [offset];
      System.arraycopy (buffer, 0, newBuffer, 0, offset);
      return newBuffer;
    }
  }

}
