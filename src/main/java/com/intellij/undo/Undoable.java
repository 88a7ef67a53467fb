/*
 * A recorded action whose perform call reverses it during undo; isUndoable decides whether canUndo
 * allows the undo.
 */
package com.intellij.undo;

public interface Undoable {
  void perform() throws UndoException;
  boolean isUndoable();
}
