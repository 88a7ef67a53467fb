package app.graph.edit;

import app.graph.GraphEvent;
import app.graph.GraphListener;

/**
 * Listens for graph events and resets the edge editor when an event of type 5 concerns the element it edits.
 */
class RemovalWatcher implements GraphListener {
	private final EdgeEditor editor;

	RemovalWatcher(EdgeEditor editor) {
		this.editor = editor;
	}

	/**
	 * The editor's active path is dereferenced on every type-5 event. It must be set while this
	 * listener is registered.
	 */
	public void onGraphEvent(GraphEvent event) {
		if (event.getType() != 5)
			return;
		if (event.getData().equals(EdgeEditor.getActivePath(editor).getItem())) {
			EdgeEditor.resetEditing(editor);
		}
	}
}
