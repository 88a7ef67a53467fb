package com.intellij.vfs.dummy;

import com.intellij.vfs.VirtualFile;
import com.intellij.vfs.VirtualFileSystem;

import java.io.IOException;

/**
 * Base of the dummy virtual files.
 */
abstract class DummyFileBase extends VirtualFile {
  /**
   * Shared state of dummy files. A null parent marks a root entry.
   */
  protected final DummyFileSystem fileSystem;
  protected DummyDirectory parent;
  private boolean hidden;
  private String name;


  protected DummyFileBase(DummyFileSystem fileSystem, DummyDirectory parent, String name) {
    this.fileSystem = fileSystem;
    this.parent = parent;
    // Only non-root entries start with the hidden flag set.
    this.hidden = parent != null;
    this.name = name;
  }

  public VirtualFileSystem getFileSystem() {
    return fileSystem;
  }


  /**
   * Return path of the file. Path is unique within the file system.
   * For example <code>/User/root/file.txt</code> or <code>my/myroot/myfile.txt</code>;
   */
  public String getPath() {
    DummyLog.methodNotImplemented();
    return null;
  }

  public String getName() {
    return name;
  }


  public void rename(Object requestor, String newName) throws IOException {
    // Renaming to the current name returns early. Otherwise only the name field changes, so the
    // parent still holds the same object and findChild matches the new name.
    if (name.equals(newName)) return;
    this.name = newName;
  }


  public boolean isWritable() {
    return true;
  }

  public boolean isHidden() {
    // Every entry reports what its root reports, because each one delegates up the parent chain.
    if (parent != null)
      return parent.isHidden();
    else
      return hidden;
  }

  public VirtualFile getParent() {
    return parent;
  }


  public void delete(Object requestor) throws IOException {
    // A root has no parent to detach from, so deleting it fails with an IOException.
    if (parent == null)
      throw new IOException("Cannot delete root file " + getSystemDependentPath() + ".");

    // Deletion only unlinks the entry from its parent. Holders of the object can still call it.
    parent.removeChild(this);
  }


  public long getLength(Object requestor) {
    return -1;
  }
}
