/*
 * An event whose source is the undo manager and which carries the action that was recorded;
 * getManager casts the source back to UndoManager.
 */
package com.intellij.undo;

import java.util.EventObject;

public class UndoEvent extends EventObject {
  private Undoable action;

  public UndoEvent(UndoManager manager, Undoable action) {
    super(manager);
    this.action = action;
  }
  public UndoManager getManager() {
    return (UndoManager) getSource();
  }
  public Undoable getAction() {
    return action;
  }
}
