/*
 * Draws a small plus sign centred on a fixed point and reports the whole-pixel rectangle that
 * covers it.
 */
package app.graph.edit;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

class CrossMarker implements DragHandler {

	private final static int ARM = 3;

	final double x, y;

	CrossMarker(final double x, final double y) {
		this.x = x;
		this.y = y;
	}

	public void paint(final Graphics2D gfx) {
    Line2D.Double line = new Line2D.Double(x - ARM, y, x + ARM, y);
		gfx.draw(line);
		line.setLine(x, y - ARM, x, y + ARM);
		gfx.draw(line);
	}

	public Rectangle getBounds() {
		// floor and ceil widen the box to whole pixels: for x = 10.5 they give x0 = 7 and x1 = 14,
		// so the width is 7.
		int x0 = (int) Math.floor(x - ARM);
		int x1 = (int) Math.ceil(x + ARM);
		int y0 = (int) Math.floor(y - ARM);
		int y1 = (int) Math.ceil(y + ARM);
		return  new Rectangle(x0, y0, (x1 - x0), (y1 - y0));
	}
}
