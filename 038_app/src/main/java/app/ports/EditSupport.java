package app.ports;

import javax.swing.event.ChangeListener;

/**
 * A component that manages a set of editors.
 */
public interface EditSupport {
    /**
     * Returns <code>true</code> if this component is currently in editing state.
     *
     * @return <code>true</code> if this component is currently in editing state.
     *
     */
    public boolean isEditing();

    /**
     * Determines whether this component contains the specified editor.
     *
     * @param editor
     *            an editor.
     * @return <code>true</code> if the specified editor is contained in the component,
     *         otherwise <code>false</code>.
     */
    public boolean containsEditor(Editor editor);

    /**
     * Returns <code>true</code> if this component contains at least one <code>Editor</code> , <code>false</code> otherwise.
     *
     * @return <code>true</code> if this component contains at least one <code>Editor</code> , <code>false</code> otherwise.
     */
    public boolean hasEditor();

    /**
     * Resets all internal state.
     */
    public void reset();

    /**
     * Adds the specified editor to this component.
     *
     * @param editor
     *            the editor to be managed by this component.
     */
    public void addEditor(Editor editor);

    /**
     * Tells this component to commit its pending changes.
     */
    public void commit();

    /**
     * Removes a registered <code>ChangeListener</code> from this component.
     *
     * @param listener
     *            the listener to be removed.
     */
    public void removeChangeListener(ChangeListener listener);

    /**
     * Adds a <code>ChangeListener</code> to this component.
     *
     * @param l
     *            the listener to be added.
     */
    public void addChangeListener(ChangeListener l);
}
