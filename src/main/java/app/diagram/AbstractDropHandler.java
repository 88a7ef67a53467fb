/*
 * Base drop handler that turns drag and drop events into data through one subclass hook, transfer.
 * Drop events supply their Transferable directly, while drag events get theirs by calling
 * getTransferable reflectively, through a Method looked up once when the class initializes.
 */
package app.diagram;

import app.graphview.DropHandler;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.lang.reflect.Method;

abstract class AbstractDropHandler
  implements DropHandler {
    static final Method transferMethod = lookupTransferMethod();

    // getTransferable() is resolved reflectively; null when the runtime does not offer it
    private static Method lookupTransferMethod() {
        try {
            return DropTargetDragEvent.class.getMethod("getTransferable");
        } catch (Throwable t) {
        }

        return null;
    }

    /**
     * Yields null when the method is missing or the call throws, so transfer must accept a null
     * Transferable on the drag path.
     */
    Transferable reflectTransferable(DropTargetDragEvent e) {
        if (transferMethod == null) {
            return null;
        }
        try {
            return (Transferable) transferMethod.invoke(e);
        } catch (Throwable t) {
            return null;
        }
    }

    public Object transferFromDrag(DropTargetDragEvent e) {
        return transfer(reflectTransferable(e));
    }

    public Object transferFromDrop(DropTargetDropEvent e) {
        return transfer(e.getTransferable());
    }

    protected abstract Object transfer(Transferable paramTransferable);
}
