package com.intellij.vfs.local;

import com.intellij.application.ComponentSetup;

/**
 * Registers the local file system, which VirtualFileManager finds among the registry's
 * VirtualFileSystem components.
 */
public class LocalFileSystemSetup implements ComponentSetup {
  public Class getComponentClass() {
    return LocalFileSystem.class;
  }

  public Object createComponent() {
    return new LocalFileSystem();
  }
}
