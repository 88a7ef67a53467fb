/*
 * Paints the guide for a guide-line mode, reading the anchor from the owning mode at every call
 * while the mouse point stays fixed from construction, so a new painter is needed for each new
 * mouse position.
 */
package app.editor;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

// Vertical guide line through the anchor point, spanning the anchor and the mouse position.
class GuideLinePainter implements Paintable
{

	GuideLinePainter(GuideLineMode owner, H.geom.Point mouseCoords)
	{
		this.newMouseCoordinates = mouseCoords;
		this.host = owner;
	}

	public void paint(Graphics2D g)
	{
		double minY = Math.min(host.getAnchorPoint().y, newMouseCoordinates.y);
		double maxY = Math.max(host.getAnchorPoint().y, newMouseCoordinates.y);
		// The line runs 60 units past both the anchor and the mouse point.
		g.draw(new Line2D.Double(host.getAnchorPoint().x, minY - 60D, host.getAnchorPoint().x, maxY + 60D));
		MarkerPainter.paintMarker(g, host.getAnchorPoint().x, host.getAnchorPoint().y);
	}

	public Rectangle getBounds()
	{
		double minY = Math.min(host.getAnchorPoint().y, newMouseCoordinates.y);
		double maxY = Math.max(host.getAnchorPoint().y, newMouseCoordinates.y);
		// The bounds add a 10-unit margin around the line and its 60-unit overhang: with anchor y
		// 100 and mouse y 40, the top is 40 - 70 = -30 and the height is 60 + 140 = 200, ending at
		// 170 = 100 + 70.
		return new Rectangle((int)(host.getAnchorPoint().x - 10D), (int)(minY - 60D - 10D), 20, (int)(maxY - minY + 140D));
	}

	private final H.geom.Point newMouseCoordinates;
	private final GuideLineMode host;
}
