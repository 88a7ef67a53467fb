/*
 * When a pending edit exists and the changed property's old value is a Port, this listener
 * detaches the edit from that port and clears it. It then cancels any edit in progress.
 */
package app.routing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class EditorChangeListener implements PropertyChangeListener {

    private final PortEditor editor;


    EditorChangeListener(PortEditor editor) {
        this.editor = editor;
    }


    public void propertyChange(PropertyChangeEvent evt) {
        if (PortEditor.getPendingEdit(this.editor) != null
                && evt.getOldValue() instanceof Port) {
            ((Port) evt.getOldValue()).detach(PortEditor.getPendingEdit(this.editor));
            PortEditor.setPendingEdit(this.editor, null);
        }

        if (this.editor.isEditing()) {
            this.editor.cancelEditing();
        }
    }

}
