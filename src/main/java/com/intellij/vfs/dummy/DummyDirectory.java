/*
 * Models a directory of the dummy file system as an in-memory list of children: the create methods
 * check through findChild that the name is free, then add a new directory or data file, and a
 * child's delete takes it out again through removeChild. Content access fails with IOException,
 * and the stamp is always -1.
 */
package com.intellij.vfs.dummy;

import com.intellij.vfs.VirtualFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Directory of the dummy file system.
 */
class DummyDirectory extends DummyFileBase {
  private Vector children = new Vector();

  public DummyDirectory(DummyFileSystem fileSystem, DummyDirectory parent, String name) {
    super(fileSystem, parent, name);
  }


  public boolean isDirectory() {
    return true;
  }

  public boolean isFile() {
    return false;
  }

  public VirtualFile[] getChildren() {
    // Returns a new array on each call, in creation order, so callers may change it without
    // touching the children list.
    return (VirtualFile[])children.toArray(new VirtualFile[children.size()]);
  }


  public VirtualFile createChildDirectory(Object requestor, String name) throws IOException {
    // Names are compared exactly, so two names that differ only in case can both be created.
    if (findChild(name) != null)
      throw new IOException("Cannot create file " + getUrl() + "/" + name + ". File already exists.");

    DummyDirectory child = new DummyDirectory(fileSystem, this, name);
    addChild(child);

    return child;
  }

  public VirtualFile createChildData(Object requestor, String name) throws IOException {
    if (findChild(name) != null)
      throw new IOException("Cannot create file " + getUrl() + "/" + name + ". File already exists.");

    DummyDataFile file = new DummyDataFile(fileSystem, this, name);
    addChild(file);

    return file;
  }

  public InputStream getInputStream(Object requestor) throws IOException {
    throw new IOException("Cannot read from file " + getUrl() + ".");
  }

  public OutputStream getOutputStream(Object requestor) throws IOException {
    throw new IOException("Cannot write to file " + getUrl() + ".");
  }

  public byte[] contentsToByteArray(Object requestor) throws IOException {
    throw new IOException("Cannot read from file " + getUrl() + ".");
  }

  public char[] contentsToCharArray(Object requestor) throws IOException {
    throw new IOException("Cannot read from file " + getUrl() + ".");
  }

  public long getTimeStamp(Object requestor) {
    return -1;
  }

  /**
   * Appends without checking the name; the create methods do that check first.
   */
  void addChild(DummyFileBase child) {
    children.add(child);
  }

  void removeChild(DummyFileBase child) {
    children.remove(child);
  }
}
