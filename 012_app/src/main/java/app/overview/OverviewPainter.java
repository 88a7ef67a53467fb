/*
 * Adapts a Renderer to the Painter interface by forwarding each call unchanged: bounds from
 * computeBounds, painting from drawOverlay and drawView.
 */
package app.overview;

import java.awt.Graphics2D;

final class OverviewPainter implements Painter
{
	private final Renderer renderer;
	
	private OverviewPainter(Renderer renderer)
	{
		this.renderer = renderer;
	}

	public Bounds getBounds()
	{
		return renderer.computeBounds();
	}
	
	public void paintOverlay(Graphics2D g, Overlay overlay)
	{
		renderer.drawOverlay(g, overlay);
	}

	public void paintView(Graphics2D g, Settings settings)
	{
		renderer.drawView(g, settings);
	}
}
