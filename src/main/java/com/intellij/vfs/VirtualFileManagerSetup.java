/*
 * Component setup pairing the VirtualFileManager class with a factory returning a fresh manager.
 */
package com.intellij.vfs;

import com.intellij.application.ComponentSetup;

public class VirtualFileManagerSetup implements ComponentSetup {

  public Class getComponentClass () {
    return VirtualFileManager.class;
  }

  public Object createComponent () {
    return new VirtualFileManager ();
  }
}
