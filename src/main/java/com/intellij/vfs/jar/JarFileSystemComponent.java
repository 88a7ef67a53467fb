/*
 * Tells the component registry which class it supplies and builds the JarFileSystem instance that
 * JarFileSystem.getInstance later fetches.
 */
package com.intellij.vfs.jar;

import com.intellij.application.ComponentSetup;

public class JarFileSystemComponent implements ComponentSetup {

  public Class getComponentClass() {
    return JarFileSystem.class;
  }

  public Object createComponent() {
    return new JarFileSystem();
  }

}
