package com.intellij.fileTypes.impl;

import com.intellij.application.ComponentSetup;
import com.intellij.fileTypes.FileTypeManager;

/**
 * Component setup class instantiating the file type manager.
 */

public class FileTypeManagerSetup implements ComponentSetup {
  public Class getComponentClass() {
    return FileTypeManager.class;
  }

  /**
   * Creates the single application-wide file type manager. Its constructor registers it as a
   * settings page.
   */
  public Object createComponent() {
    return new FileTypeManagerImpl();
  }
}
