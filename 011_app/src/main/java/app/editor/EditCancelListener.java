package app.editor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listener that finishes any active edit session and cancels the current edit operation whenever
 * the observed property changes.
 */
class EditCancelListener implements PropertyChangeListener {
	private final ShapeEditor editor;

	EditCancelListener(ShapeEditor shapeEditor) {
		editor = shapeEditor;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The session is finished with the active editor before that reference is cleared.
		if (ShapeEditor.getActiveEditor(editor) != null && evt.getOldValue() instanceof EditSession) {
			((EditSession) evt.getOldValue()).finish(ShapeEditor.getActiveEditor(editor));
			ShapeEditor.setActiveEditor(editor, null);
		}
		// Runs on every change, even when no session was finished.
		editor.cancelEditing();
	}
}
