package app.history;

import app.edit.EditIterator;
import app.edit.EditList;
import app.edit.Undoable;

/*
 * An edit made of several edits: undo walks them from the last one back to
 * the first, redo walks them from the first one forward.
 */
class CompoundEdit extends BaseEdit {
    EditList edits;

    CompoundEdit(EditList ed) {
        edits = ed;
    }

    public void undo() {
        // Read once before the walk, so a change mid-walk has no effect; when set, only the last
        // edit is undone.
        boolean singleStep = Flags.singleStep;
        EditIterator it = edits.iterator();
        it.toLast();
        while (it.hasNext()) {
            Undoable e = (Undoable) it.current();
            e.undo();
            it.toPrevious();
            if (singleStep) break;
        }
    }

    public void redo() {
        // As in undo, but only the first edit is redone.
        boolean singleStep = Flags.singleStep;
        EditIterator it = edits.iterator();
        while (it.hasNext()) {
            Undoable e = (Undoable) it.current();
            e.redo();
            it.toNext();
            if (singleStep) break;
        }
    }
}
