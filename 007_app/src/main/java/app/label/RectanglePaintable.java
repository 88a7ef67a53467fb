/*
 * Lets a canvas paint a rectangle and report its screen bounds; painting and getBounds both call
 * the canvas with the stored rectangle.
 */
package app.label;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

class RectanglePaintable implements Paintable {
	
	private final Rectangle2D rect;
	private final Canvas canvas;

	RectanglePaintable( final Canvas view, final Rectangle2D rect ) {
		this.canvas = view;
		this.rect = rect;
	}

	public void paint( final Graphics2D gc ) {
		canvas.paintRect(gc, rect);
	}

	public Rectangle getBounds() {
		return canvas.boundsOf(rect);
	}
}
