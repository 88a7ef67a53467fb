package app.realizer;

import app.base.OperationHistory;
import app.base.Undoable;

/**
 * Saves a history of undoable changes.  
 * This facility allows undoing and redoing
 * up to a maximum number of operations.
 */
class UndoHistory {

    /**
     * Determines the maximum number of saved operations.
     */
    public void setLimit(int i) {
        // The value goes to OperationHistory unchanged, and no range is checked here.
        history.setLimit(i);
    }

    public int getLimit() {
        return history.getLimit();
    }

    /**
     * Adds an operation to the undo history.
     */
    public void push(Undoable op) {
        history.push(op);
    }

    /**
     * Returns whether the undo facility has available operations.
     */
    public boolean canUndo() {
        return history.canUndo();
    }

    /**
     * Returns whether the redo facility has available operations.
     */
    public boolean canRedo() {
        return history.canRedo();
    }

    /**
     * Executes the current undo operation, if present.
     */
    public void undo() {
        // nextUndo may return null when nothing is left to undo, and the call then does nothing.
        Undoable op = history.nextUndo();
        if (op != null) {
            op.undo();
        }
    }

    /**
     * Executes the current redo operation, if present.
     */
    public void redo() {
        // As with undo, a null from nextRedo makes the call do nothing.
        Undoable op = history.nextRedo();
        if (op != null) {
            op.redo();
        }
    }

    /**
     * Returns the current position of the history.
     */
    public Object getCurrent() {
        return history.getCurrent();
    }

    /**
     * Returns whether the history keeps an operation.
     */
    public boolean contains(Object op) {
        return history.contains(op);
    }

    OperationHistory history = new OperationHistory();

    /**
     * New histories keep at most 40 operations until setLimit changes this.
     */
    public UndoHistory() {
        history.setLimit(40);
    }
}
