package com.intellij.undo;

import com.intellij.application.ComponentRegistry;

/**
 * Abstract entry point for undo. The single instance comes from the component registry, looked up
 * by this class.
 */
public abstract class UndoManager {
  static Class undoManagerClass;

  public static UndoManager getInstance() {
    // The class object is looked up once and cached in undoManagerClass. Later calls reuse it.
    return (UndoManager) ComponentRegistry.getInstance().getComponent(undoManagerClass == null ? (undoManagerClass = classForName("com.intellij.undo.UndoManager")) : undoManagerClass);
  }

  public abstract Object beginTransaction();

  public abstract void undo(Object transaction) throws UndoException;

  public abstract boolean canUndo(Object transaction);

  public abstract boolean hasUndoInProgress(Object transaction);

  public abstract void addAction(Undoable action);

  public abstract boolean isPerforming();

  public abstract void runUnrecorded(Runnable runnable);

  public abstract void addUndoListener(UndoListener listener);

  public abstract void removeUndoListener(UndoListener listener);

  /**
   * A missing class is rethrown as NoClassDefFoundError, so callers never handle a checked
   * exception.
   */
  static Class classForName(String s) {
    try {
      return Class.forName(s);
    } catch(ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
