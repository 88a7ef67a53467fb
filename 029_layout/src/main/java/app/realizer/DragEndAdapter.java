package app.realizer;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

//
// adapter to receive events sent by the DragSource.

class DragEndAdapter extends DragSourceAdapter
{
	private final DragSourceHost owner;

	DragEndAdapter( final DragSourceHost host )
	{
		owner = host;
	}

	/**
	 * Fires for every drag end, whether the drop succeeded or not, so the dragged data is always
	 * cleared.
	 */
	public void dragDropEnd( final DragSourceDropEvent e )
	{
		// clear the host's dragged data once the drag is over.
		DragSourceHost.setDragged( owner, null );
	}
}

//
//-----------------------------------------------------------------------------
