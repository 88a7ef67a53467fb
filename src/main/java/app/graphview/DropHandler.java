package app.graphview;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

/**
 * Lets a drop target decide separately on drag enter, drag over and the final drop, and extract
 * the transferred data from each event.
 */
public interface DropHandler {
    /**
     * Returns whether the given drop should be accepted.
     */
    boolean acceptDrop(DropTargetDropEvent dtde);

    /**
     * Returns whether the given drag event should be accepted.
     */
    boolean acceptDragEnter(DropTargetDragEvent dtde);

    /**
     * Returns whether the given drag event should be accepted.
     */
    boolean acceptDragOver(DropTargetDragEvent dtde);

    /**
     * Returns the transferable data of the given drop event.
     */
    Object getDropData(DropTargetDropEvent dtde);

    /**
     * Returns the transferable data of the given drag event.
     */
    Object getDragData(DropTargetDragEvent dtde);
}
