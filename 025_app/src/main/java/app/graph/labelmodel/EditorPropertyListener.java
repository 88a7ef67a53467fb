/*
 * Reacts to any property change, whatever its name, by ending the EditorController's label edit:
 * it first commits the active label into the old EditableLabel value, then cancels any edit still
 * running.
 */
package app.graph.labelmodel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class EditorPropertyListener implements PropertyChangeListener {

	private final EditorController this$0;

	EditorPropertyListener(final EditorController this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void propertyChange(final PropertyChangeEvent e) {
		if (EditorController.getActiveLabel(this.this$0) != null
				&& e.getOldValue() instanceof EditableLabel) {
			((EditableLabel) e.getOldValue()).finishEditing(EditorController
					.getActiveLabel(this.this$0));
			// Clearing the active label here means a later event skips the commit step until a new
			// label becomes active.
			EditorController.setActiveLabel(this.this$0, null);
		}
		if (this.this$0.isEditing()) {
			this.this$0.cancelEditing();
		}
	}
}
