/*
 * An abstract undo service fetched from the component registry by its own class. Transactions are
 * opaque objects: beginTransaction returns one, which callers pass back to undo, canUndo and
 * hasUndoInProgress. Actions are recorded with addAction, and runUnrecorded wraps code whose
 * actions should not mark the transaction modified.
 */
package com.intellij.undo;

import com.intellij.application.ComponentRegistry;

public abstract class UndoManager {
  /**
   * The lookup key is the UndoManager class, which UndoComponentSetup maps to a new
   * UndoManagerImpl.
   */
  public static UndoManager getInstance() {
    return (UndoManager) ComponentRegistry.getInstance().getComponent(UndoManager.class);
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
}
