package app.diagram;

import java.awt.Graphics2D;

/**
 * Adapts a BasePainter to ItemPainter by forwarding the palette and both paint calls unchanged;
 * the private constructor allows creation only within this class.
 */
final class PainterAdapter implements ItemPainter
{
	private final BasePainter delegate;

	private PainterAdapter(BasePainter delegate)
	{
		this.delegate = delegate;
	}

	public Palette getPalette() {
		return this.delegate.getPalette();
	}

	public void paintNode(Graphics2D ctx, StyledItem node) {
		this.delegate.paintNode(ctx, node);
	}

	public void paintItem(Graphics2D ctx, NodeItem item) {
		this.delegate.paintItem(ctx, item);
	}
}
