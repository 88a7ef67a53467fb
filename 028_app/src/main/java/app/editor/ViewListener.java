package app.editor;

/**
 * Listens for changes of the current view.
 */
public interface ViewListener {
    /**
     * Receives the view that became current with this change.
     */
    void currentViewChanged(EditorView newView);
}
