/*
 * Grows a caller-supplied rectangle so that it covers every line segment passed to accumulate; the
 * rectangle is written in place.
 */
package app.routing;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

class BoundsAccumulator implements RectangleVisitor {
	private final Rectangle2D bounds;
	private final ArrowShape this$0;

	BoundsAccumulator(ArrowShape owner, Rectangle2D bounds) {
		this.this$0 = owner;
		this.bounds = bounds;
	}

	public void accumulate(Line2D line) {
		boolean debug = Realizer.debug;
		// A negative width or height marks the rectangle as empty, so the first segment sets the
		// frame from its two ends instead of being added to an old origin.
		if(this.bounds.getWidth() < 0.0D || this.bounds.getHeight() < 0.0D) {
			this.bounds.setFrameFromDiagonal(line.getX1(), line.getY1(), line.getX2(), line.getY2());
			if(!debug) {
				return;
			}
		}

		this.bounds.add(line.getX1(), line.getY1());
		this.bounds.add(line.getX2(), line.getY2());
	}
}
