/*
 * An undo action whose perform does nothing and which reports that it cannot be undone.
 */
package com.intellij.undo;

public class EmptyUndoable implements Undoable {
  public void perform() throws UndoException {
  }
  public boolean isUndoable() {
    return false;
  }
}
