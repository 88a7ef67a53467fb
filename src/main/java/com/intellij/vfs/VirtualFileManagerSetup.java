package com.intellij.vfs;

import com.intellij.application.ComponentSetup;

/**
 * Registers VirtualFileManager as a component. Each createComponent call returns a new instance.
 */
public class VirtualFileManagerSetup implements ComponentSetup {

  static Class virtualFileManagerClass;

  public Class getComponentClass () {
    // The class is resolved by name once and cached in the static field.
    return virtualFileManagerClass == null ? (virtualFileManagerClass = loadClass ("com.intellij.vfs.VirtualFileManager")) : virtualFileManagerClass;
  }

  public Object createComponent () {
    return new VirtualFileManager ();
  }

  static Class loadClass (String name) {
    try {
      return Class.forName (name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError (e.getMessage ());
    }
  }
}
