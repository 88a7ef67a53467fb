/*
 * Forwards selection and graph changes to the selectionChanged hook, but holds them back while a
 * batch is open and reports once when the outermost batch closes. nestingLevel counts open
 * batches, and pending records that a change arrived in the meantime.
 */
package app.editor;

public class DeferredSelectionListener implements SelectionEventListener, app.graph.GraphChangeListener {
    public void onGraph2DSelectionEvent(SelectionEvent event) {
        pending = true;
        if (nestingLevel == 0) {
            selectionChanged(event.getGraph());
            pending = false;
        }
    }

    /**
     * Each listed type is handled like a selection event, and any other type is ignored.
     */
    public void onGraphEvent(app.graph.GraphChangeEvent evt) {
        boolean flag = GlobalFlags.enabled;
        switch (evt.getType()) {
            case 0:
            case 1:
            case 7:
            case 3:
            case 5:
            case 6:
            case 10:
            case 11:
                pending = true;
                if (nestingLevel == 0) {
                    selectionChanged((Diagram) evt.getGraph());
                    pending = false;
                }
                break;

            // 12 opens and 13 closes a batch; notification waits for the outermost close.
            case 12:
                // With GlobalFlags.enabled set, this falls into case 13 and undoes the increment,
                // so the batch does not stay open.
                nestingLevel++;
                if (!flag) {
                    break;
                }
                // falls through

            case 13:
                nestingLevel--;
                // Example: 12 raises the level to 1, a selection change only sets pending, and 13
                // drops the level to 0 and triggers one call.
                if (pending && nestingLevel == 0) {
                    selectionChanged((Diagram) evt.getGraph());
                    pending = false;
                    // When the flag is set, a second notification follows straight after the
                    // first.
                    if (flag) {
                        pending = true;
                        if (nestingLevel == 0) {
                            selectionChanged((Diagram) evt.getGraph());
                            pending = false;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Empty by default, so subclasses override it to react.
     */
    protected void selectionChanged(Diagram set) {
    }

    int nestingLevel = 0;
    boolean pending = false;
}
