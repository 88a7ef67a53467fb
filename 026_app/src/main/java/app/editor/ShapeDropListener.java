/*
 * Handles drag and drop of browser items onto one graph view. When the owner has docking enabled,
 * an overlay highlights the node under the cursor: dragEnter installs the overlay and may pick a
 * docking target from the view's handle, dragOver refreshes the highlight through updateHover, and
 * dragExit and drop clear the target and remove the overlay. The owner's transfer support decides
 * whether a drag or drop is accepted, and on drop the owner receives the item at the drop point in
 * model coordinates.
 */
package app.editor;

import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

// handles items dragged and dropped onto a graph view
class ShapeDropListener implements DropTargetListener {		

	private final GraphView graph;
	private final DragFeedback dragHelper;
	// high-lights destination node
	private final HoverHandler hoverHandler;
	private DockingTarget target;
	private final ShapeBrowser owner;

	public ShapeDropListener(ShapeBrowser browser, GraphView graph) {
		super();
		this.owner = browser;
		this.graph = graph;	
		dragHelper = new DragFeedback(graph);
		hoverHandler = new HoverHandler(this);	
		dragHelper.setHoverHandler(hoverHandler);
	}

	/* (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#dragEnter(java.awt.dnd.DropTargetDragEvent)
	 */
	public void dragEnter(DropTargetDragEvent dtde) {

		if (owner.isDockingEnabled()) {
			// Removing the overlay before adding it means a second dragEnter without a dragExit
			// does not stack the same overlay twice.
			graph.removeOverlay(hoverHandler);
			graph.addOverlay(hoverHandler);
			// use the handle's drop handler as target if it is a docking target
			ShapeHandle handle = owner.getHandle(graph);
			if (handle != null) {
				DropHandler ccp = handle.getDropHandler();
				// If the handle's drop handler is not a DockingTarget, target keeps its previous
				// value; dragExit and drop are what reset it to null.
				if (ccp instanceof DockingTarget) {
					target = (DockingTarget) ccp;
				}
			}
			updateHover(dtde);
		}

		if (!ShapeBrowser.transferSupport(owner).canDrag(dtde))
			dtde.rejectDrag();		

	}

	/* (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#dragOver(java.awt.dnd.DropTargetDragEvent)
	 */
	public void dragOver(DropTargetDragEvent dtde) {

		if (owner.isDockingEnabled()) {
			updateHover(dtde);
		}

		if (!ShapeBrowser.transferSupport(owner).canDrag(dtde))
			dtde.rejectDrag();
	}

	/* (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#dropActionChanged(java.awt.dnd.DropTargetDragEvent)
	 */
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	/* (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#dragExit(java.awt.dnd.DropTargetEvent)
	 */
	public void dragExit(DropTargetEvent dte) {
		if (owner.isDockingEnabled()) {
			target = null;
			graph.removeOverlay(hoverHandler);
			graph.repaintView();
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#drop(java.awt.dnd.DropTargetDropEvent)
	 */
	public void drop(DropTargetDropEvent dtde) {

		// Cleanup runs before the acceptance check, so a rejected drop still removes the
		// highlight.
		if (owner.isDockingEnabled()) {	
			target = null;
			graph.removeOverlay(hoverHandler);
			graph.repaintView();
		}

		if (!ShapeBrowser.transferSupport(owner).canDrop(dtde)) {
			dtde.rejectDrop();
			return;
		}

		// The drop is accepted before the item is fetched, and dropComplete then reports whether
		// the owner actually placed it.
		dtde.acceptDrop(dtde.getDropAction());

		DropItem si = (DropItem) ShapeBrowser.transferSupport(owner).getItem(dtde);
		Point loc = dtde.getLocation();
		double udx = graph.toModelX(loc.x) ;
		double udy = graph.toModelY(loc.y) ;

		if (owner.dropItem(graph, si, udx, udy)) {
			dtde.dropComplete(true);
			owner.dropFinished(graph);
		} else {

			dtde.dropComplete(false);
		}
	}

	private void updateHover(DropTargetDragEvent dtde) {

		Point loc = dtde.getLocation();
		double udx = graph.toModelX(loc.x) ;
		double udy = graph.toModelY(loc.y) ;
		// With a docking target, the node comes from the target's locate and is highlighted only
		// if acceptSourceNode agrees; without one, a plain hit test decides.
		if (target != null) {
			app.graph.Point2 sid = null;

			// bind the target to this view while locating the node
			if (target.view == null) {
				// A target bound to no view is bound to this one only for the locate call and then
				// unbound, so it is left as it was found.
				target.view = graph;

				ShapeHandle q = target.locate(udx, udy);
				sid = q.getNode();
				target.view = null;				
			} else {
				ShapeHandle q = target.locate(udx, udy);
				sid = q.getNode();				
			}

			if (sid != null) {		

				if (target.acceptSourceNode(sid, udx, udy)) {
					hoverHandler.highlight(graph.getGraph().getShape(sid));
					dragHelper.refresh();
					return;
				}
			}

			// Highlighting null clears the highlight, and each path ends with refresh so the drag
			// feedback redraws.
			hoverHandler.highlight(null);
			dragHelper.refresh();
			return;
		}
		HitResult res = ShapeBrowser.hitTest(graph, udx, udy);
		if (res.hasNode()) {
			hoverHandler.highlight(graph.getGraph().getShape(res.getNode()));
			dragHelper.refresh();
			return;
		}

		hoverHandler.highlight(null);
		dragHelper.refresh();
	}
}
