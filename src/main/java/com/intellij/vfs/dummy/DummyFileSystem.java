package com.intellij.vfs.dummy;

import com.intellij.application.ComponentRegistry;
import com.intellij.vfs.VirtualFile;
import com.intellij.vfs.VirtualFileSystem;

/**
 * Stub implementation of the VirtualFileSystem.
 */
public class DummyFileSystem extends VirtualFileSystem {
  public static final String PROTOCOL_NAME = "dummy";

  public static DummyFileSystem getInstance() {
    // The cast holds because DummyFileSystemSetup registers a DummyFileSystem under this class
    // key.
    return (DummyFileSystem)ComponentRegistry.getInstance().getComponent(DummyFileSystem.class);
  }

  public VirtualFile createRoot(String path) {
    // A root has no parent, so its hidden flag starts false and delete refuses it.
    return new DummyDirectory(this, null, path);
  }

  public String getProtocol() {
    return PROTOCOL_NAME;
  }

  public VirtualFile findFileByPath(String path) {
    DummyLog.methodNotImplemented();
    return null;
  }

  public void doRefresh() {
  }

}
