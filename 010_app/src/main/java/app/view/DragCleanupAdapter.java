package app.view;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

/**
 * dragDropEnd fires for both successful and failed drops, so the source is always cleared.
 */
class DragCleanupAdapter extends DragSourceAdapter {
    private final DragController owner;

    DragCleanupAdapter(DragController owner) {
        this.owner = owner;
    }

    // Clears the drag source once the drop has finished.
    public void dragDropEnd(DragSourceDropEvent event) {
        DragController.setSource(this.owner, null);
    }
}
