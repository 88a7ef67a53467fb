/*
 * Refreshes the owning SelectionView whenever the deferred listener reports a change, so a batch
 * leads to one refresh.
 */
package app.editor;

class SelectionUpdateListener extends DeferredSelectionListener {
    public void selectionChanged(Diagram set) {
        owner.refresh();
    }

    private final SelectionView owner;

    SelectionUpdateListener(SelectionView owner) {
        this.owner = owner;
    }
}
