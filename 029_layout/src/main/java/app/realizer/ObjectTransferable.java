/*
 * Wraps a ValueHolder so drag-and-drop can carry it, offering exactly one flavor, the one
 * DragSourceHost supplies, and handing back the holder itself when that flavor is asked for.
 */
package app.realizer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

//
// This class is responsible to be the transferable agent to send  an object
// during DnD.

final class ObjectTransferable implements Transferable
{
	private final ValueHolder data;

	ObjectTransferable( final ValueHolder data )
	{
		this.data = data;
	}

	public Object getTransferData( final DataFlavor flavor ) throws UnsupportedFlavorException, IOException
	{
		try
		{
			// Any other flavor ends in UnsupportedFlavorException, so callers should check
			// isDataFlavorSupported first.
			if( DragSourceHost.getFlavor().equals( flavor ) )
				return data;
			throw new UnsupportedFlavorException( flavor );
		}
		catch( UnsupportedFlavorException e )
		{
			throw e;
		}
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] { DragSourceHost.getFlavor() };
	}

	public boolean isDataFlavorSupported( final DataFlavor flavor )
	{
		return DragSourceHost.getFlavor().equals( flavor );
	}
}

//
//-----------------------------------------------------------------------------
