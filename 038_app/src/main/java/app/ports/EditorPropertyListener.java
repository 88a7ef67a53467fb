/*
 * Reacts to every property change of an EditorComponent, whatever the property name, by unbinding
 * its active editor and stopping any edit in progress.
 */
package app.ports;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class EditorPropertyListener implements PropertyChangeListener {
    private final EditorComponent owner;

    EditorPropertyListener(EditorComponent owner) {
        this.owner = owner;
    }

    /**
     * Detaches the active editor from the previous model and cancels a running editing session.
     */
    public void propertyChange(PropertyChangeEvent e) {
        // The active editor is kept when the old value is not a LabelModel; editing is still
        // cancelled below.
        if (EditorComponent.getActiveEditor(owner) != null) {
            if (e.getOldValue() instanceof LabelModel) {
                ((LabelModel) e.getOldValue()).detach(EditorComponent.getActiveEditor(owner));
                EditorComponent.setActiveEditor(owner, null);
            }
        }
        if (owner.isEditing()) {
            owner.cancelEditing();
        }
    }

}
