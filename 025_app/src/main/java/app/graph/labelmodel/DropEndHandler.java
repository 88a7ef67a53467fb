/*
 * Clears the drag source's recorded dragged edge when a drag-and-drop operation ends, but only if
 * that edge is still the one this handler was created for.
 */
package app.graph.labelmodel;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

class DropEndHandler extends DragSourceAdapter {
    private final GraphEdge edge;
    private final EdgeDragSource dragSource;

    DropEndHandler(EdgeDragSource edgeDragSource, GraphEdge edge) {
        this.dragSource = edgeDragSource;
        this.edge = edge;
    }

    public void dragDropEnd(DragSourceDropEvent dragSourceDropEvent) {
        // This is an identity comparison, so a different edge recorded by a later drag is left in
        // place.
        if (EdgeDragSource.getDraggedEdge(this.dragSource) == this.edge) {
            EdgeDragSource.setDraggedEdge(this.dragSource, null);
            EdgeDragSource.setDraggedEdge(this.dragSource, null);
        }
    }
}
