/*
 * Supplies the class and a fresh instance of DummyFileSystem, the pair getInstance looks up by
 * class.
 */
package com.intellij.vfs.dummy;

import com.intellij.application.ComponentSetup;

public class DummyFileSystemSetup implements ComponentSetup {
  public  Class getComponentClass() {
    return DummyFileSystem.class;
  }

  public Object createComponent() {
    return new DummyFileSystem();
  }


}
