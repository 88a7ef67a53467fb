package app.canvas;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

/**
 * Drop target that accepts transfers matching the default flavor of its
 * DropController and lets the controller extract the data.
 */
final class DropHandler extends DropTargetBase {

	private final DropController owner;


	private DropHandler( DropController owner ) {
		super();
		this.owner = owner;
	}


	/**
	 * Drags are never rejected outright; drag-over and drop are both accepted only when the event
	 * matches the controller's default flavor.
	 */
	public boolean rejectsDrag( DropTargetDragEvent dtde ) {
		return false;
	}


	public boolean allowsDragOver( DropTargetDragEvent dtde ) {
		return DropController.matches( dtde, DropController.defaultFlavor() );
	}


	public boolean handleDrop( DropTargetDropEvent dtde ) {
		return DropController.matches( dtde, DropController.defaultFlavor() );
	}


	protected Object extractData( Transferable transferable ) {
		return owner.extract( transferable );
	}

	/**
	 * The token is not used beyond selecting this constructor.
	 */
	DropHandler(DropController owner, ConstructorToken token) {
		this(owner);
	}
}
