package com.intellij.undo.impl;

import com.intellij.undo.UndoEvent;
import com.intellij.undo.UndoException;
import com.intellij.undo.UndoListener;
import com.intellij.undo.UndoManager;
import com.intellij.undo.Undoable;

import java.util.Vector;

/**
 * Transactions form a chain linked through next. currentTransaction is the one that receives new
 * actions.
 */
public class UndoManagerImpl extends UndoManager {
  private static class Transaction {
    Vector actions = null; ///actions get added here
    boolean modified = false; ///some undo data added here
    Transaction next = null;  //in-undo-use only; pointer to next trans in the list
  }

  private Transaction currentTransaction = null; //curent transaction (where actions get added)

  private boolean performing = false; ///performing mode - undo started
  private Vector listeners = new Vector();
  private int unrecordedDepth = 0;

  public Object beginTransaction() {
    // A current transaction with no actions is handed out again instead of chaining a new one.
    // Repeated calls with no actions in between return the same object.
    if (currentTransaction != null && currentTransaction.actions==null) return currentTransaction;
    Transaction tr = new Transaction();
    if (currentTransaction!=null)
      currentTransaction.next = tr;
    currentTransaction = tr;
    return currentTransaction;
  }

  /**
   * Undoes the actions of the given transaction and of all transactions after it
   */
  public void undo(Object transaction) throws UndoException {
    Transaction tr = (Transaction)transaction;
    // Later transactions are undone first, recursively, so newer changes are reversed before older
    // ones.
    if (tr.next != null) {
      undo(tr.next);
      tr.next = null;
    }
    if (tr.actions!=null) {
      // Clearing currentTransaction here lets line 155 make tr current again once its actions are
      // reversed.
      if (tr == currentTransaction) currentTransaction = null;
      //Tell all actions to perform (in effect, undo) themselves
      try {
        for (int i=tr.actions.size()-1; i>=0; i--) {
          try {
            // isPerforming reports true only while a single perform call runs. The finally block
            // resets it even if perform throws.
            performing = true;
            ((Undoable)tr.actions.elementAt(i)).perform();
          } finally {
            performing = false;
          }
          // A reversed action is dropped at once, so a later undo does not reverse it again.
          tr.actions.removeElementAt(i);
        }
      } finally {
        if (currentTransaction == null) currentTransaction = tr;
      }
      // With actions and modified cleared, canUndo returns true for tr and beginTransaction reuses
      // it.
      tr.actions = null;
      tr.modified = false;
      if (currentTransaction == null) currentTransaction = tr;
    }
    // The call leaves tr as the current transaction.
    if (currentTransaction != tr) {
      currentTransaction.next = tr;
      currentTransaction = tr;
    }
  }
  /**
   * Tests if all actions of the given transaction and of the transactions after it can be undone
   */
  public boolean canUndo(Object transaction) {
    Transaction tr = (Transaction)transaction;
    if (tr.next != null) {
      if (!canUndo(tr.next)) return false;
    }
    // A transaction with no actions has nothing to undo.
    if (tr.actions == null) return true;
    for (int i=0; i<tr.actions.size(); i++) {
      Undoable a = (Undoable)tr.actions.elementAt(i);
      // One non-undoable action, such as EmptyUndoable, makes the whole chain from tr onward
      // non-undoable.
      if (!a.isUndoable()) return false;
    }
    return true;
  }

  public boolean hasUndoInProgress(Object transaction) {
    Transaction tr = (Transaction)transaction;
    // modified is set only by actions added outside runUnrecorded.
    if (tr.modified) return true;
    if (tr.next != null) {
      if (hasUndoInProgress(tr.next)) return true;
    }
    return false;
  }

  public void addAction(Undoable action) {
    if (UndoLog.DEBUG) UndoLog.debugLog("actionPerformed:"+action);
    // With no current transaction the action is not stored, but listeners are still notified.
    if (currentTransaction != null) {
      if (currentTransaction.actions == null)
        currentTransaction.actions = new Vector();
      currentTransaction.actions.add(action);
      // Actions added inside runUnrecorded are still stored and undone, but they do not set
      // modified.
      if (unrecordedDepth == 0)
        currentTransaction.modified = true;
    }
    notifyListeners(action);
  }

  public boolean isPerforming() {
    return performing;
  }

  public void runUnrecorded(Runnable runnable) {
    // A depth counter lets runUnrecorded calls nest. The finally block restores the depth if the
    // runnable throws.
    unrecordedDepth++;
    try {
      runnable.run();
    }
    finally {
      unrecordedDepth--;
    }
  }

  public void addUndoListener(UndoListener listener) {
    listeners.add(listener);
  }

  public void removeUndoListener(UndoListener listener) {
    listeners.remove(listener);
  }

  private void notifyListeners(Undoable action) {
    if (listeners.size() > 0) {
      UndoEvent e = new UndoEvent(this, action);
      // Listeners are copied first, so one may add or remove listeners while being notified
      // without changing this round.
      UndoListener[] ll = (UndoListener[])listeners.toArray(new UndoListener[listeners.size()]);
      for (int i = 0; i < ll.length; i++) {
        ll[i].actionPerformed(e);
      }
    }
  }
}
