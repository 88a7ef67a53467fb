/*
 * Implements PaintCallback by passing item and selection painting calls, with their arguments
 * unchanged, to the owning LayeredGraphRenderer. It keeps no state besides that owner.
 */
package app.magnifier;

import java.awt.Graphics2D;

final class PaintDelegate implements PaintCallback
{
	private final LayeredGraphRenderer owner;

	private PaintDelegate(LayeredGraphRenderer owner)
	{
		this.owner = owner;
	}

	PaintDelegate(LayeredGraphRenderer owner, ItemCollector tag)
	{
		this(owner);
	}

	public void paintItem(Graphics2D gfx, int type, PaintContext trp)
	{
		owner.paintItem( gfx, type, trp );
	}

	public void paintSelection(Graphics2D gfx, int types, final Graph2DView complexSelection)
	{
		owner.paintSelection( gfx, types, complexSelection );
	}
}
