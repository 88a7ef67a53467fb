/*
 * Listens for the end of a drag. It clears the controller's source to null only if that source is
 * still the one this listener was made for, so a different source set in the meantime is kept.
 */
package app.label;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

class DragSourceResetter extends DragSourceAdapter {
	private final Source source;
	private final DragController controller;
	
	DragSourceResetter( final DragController controller, final Source source ) {
		this.controller = controller;
		this.source = source;
	}
	
	public void dragDropEnd( final DragSourceDropEvent evn ) {
		if (DragController.getSource(this.controller) == source) {
			DragController.setSource(this.controller, null);
			DragController.setSource(this.controller, null);
		}
	}
}
