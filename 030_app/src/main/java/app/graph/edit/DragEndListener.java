package app.graph.edit;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

/**
 * Clears the controller's dragged realizer when the drag started for it has ended.
 */
class DragEndListener extends DragSourceAdapter {
	private final Context route;
	private final DragController2 controller;

	DragEndListener(DragController2 controller, Context rlz) {
		this.controller = controller;
		this.route = rlz;
	}

	@Override
	public void dragDropEnd(DragSourceDropEvent event) {
		// Compared by identity: it only clears if the dragged realizer is still the one this drag
		// was started for, so a newer drag is left alone.
		if(DragController2.getDragged(this.controller) == this.route) {
			DragController2.setDragged(this.controller, null);
			DragController2.setDragged(this.controller, null);
		}
	}
}
