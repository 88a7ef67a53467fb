package com.intellij.undo.impl;

import com.intellij.application.ComponentSetup;

/**
 * Registers UndoManagerImpl under the UndoManager class, which is the key UndoManager.getInstance
 * looks up.
 */
public class UndoComponentSetup implements ComponentSetup {
  static Class undoManagerClass;

  public Class getComponentClass() {
    // Same cached lookup as in UndoManager.
    return undoManagerClass == null ? (undoManagerClass = classForName("com.intellij.undo.UndoManager")) : undoManagerClass;
  }

  public Object createComponent() {
    return new UndoManagerImpl();
  }

  static Class classForName(String s) {
    try {
      return Class.forName(s);
    } catch(ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
