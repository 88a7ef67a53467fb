package app.graph.edit;

import java.util.EventListener;

/**
 * Receives selection events through onGraph2DSelectionEvent.
 */
public interface GraphSelectionListener extends EventListener {

    /**
     * @param e a {@link SelectionEvent} object.
     */
    public void onGraph2DSelectionEvent(SelectionEvent e);
}
