/*
 * Starts disabled. Each trigger undoes on the owner, then passes the owner to
 * UndoManager.updateState, after the undo so it sees the new state.
 */
package app.canvas;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class UndoAction extends AbstractAction {
    private final UndoManager owner;

    UndoAction(UndoManager owner) {
        super("Undo");
        this.owner = owner;
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.undo();
        UndoManager.updateState(owner);
    }
}
