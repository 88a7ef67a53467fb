/*
 * Drop handler whose rejectsDrag always returns false, which tests drags and drops with
 * DropSupport's acceptsDrag and acceptsDrop against DropSupport.acceptedFlavors(), and which turns
 * a Transferable into data by asking its owning DropSupport to read it.
 */
package app.diagram;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

final class DefaultDropHandler
        extends AbstractDropHandler {
    private final DropSupport owner;

    private DefaultDropHandler(DropSupport support) {
        owner = support;
    }

    public boolean rejectsDrag(DropTargetDragEvent e) {
        return false;
    }

    public boolean canDropHere(DropTargetDragEvent e) {
        return DropSupport.acceptsDrag(e, DropSupport.acceptedFlavors());
    }

    public boolean dropAccepted(DropTargetDropEvent e) {
        return DropSupport.acceptsDrop(e, DropSupport.acceptedFlavors());
    }

    protected Object transfer(Transferable transferable) {
        return owner.readData(transferable);
    }
}
