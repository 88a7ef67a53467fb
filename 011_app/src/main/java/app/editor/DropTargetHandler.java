/*
 * Gates drag and drop on the editor canvas: the initial drag and the final drop are accepted only
 * when the event offers the canvas's supported flavor.
 */
package app.editor;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

/**
 * Drop handler that accepts drags and drops carrying the flavor supported
 * by the canvas.
 */
final class DropTargetHandler extends DropHandler {

    private final EditorCanvas cd;

    DropTargetHandler(EditorCanvas di) {
        this.cd = di;
    }

    public boolean acceptDragOver(final DropTargetDragEvent event) {
        // Drag-over events are always turned down, whatever flavor they carry.
        return false;
    }

    public boolean acceptDrag(final DropTargetDragEvent event) {
        return EditorCanvas.isSupported(event, EditorCanvas.getSupportedFlavor());
    }

    public boolean acceptDrop(final DropTargetDropEvent event) {
        return EditorCanvas.isSupported(event, EditorCanvas.getSupportedFlavor());
    }

    protected Object getData(final Transferable transferable) {
        // Turning the transferable into data is left to the canvas given at construction.
        return cd.extractData(transferable);
    }
}
