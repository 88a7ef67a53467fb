/*
 * Registers UndoManagerImpl as the component the registry creates for the UndoManager class key.
 */
package com.intellij.undo.impl;

import com.intellij.application.ComponentSetup;
import com.intellij.undo.UndoManager;

public class UndoComponentSetup implements ComponentSetup {
  public Class getComponentClass() {
    return UndoManager.class;
  }

  public Object createComponent() {
    return new UndoManagerImpl();
  }
}
