/*
 * Paints edge-attached content and a rectangular shape for an EdgeContext, with hook methods that
 * subclasses override to choose fill paint, stroke paint and stroke. paintShape fills, strokes and
 * then outlines one rectangle. Each step asks whether the context is selected, so the hooks can
 * vary with selection, and the colour, paint and stroke are written back at the end. paintRotated
 * places content inside the context's oriented bounds, either as given or turned to read upright
 * when rotation is enabled. createRotated wraps another style with rotation switched on.
 */
package app.graphview;

import app.geom.OrientedRect;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public abstract class AbstractEdgeStyle implements EdgeStyle {
	final BasicStroke thinStroke = createStroke(1);
	final BasicStroke thickStroke = createStroke(3);
	boolean rotationEnabled;

	public boolean isRotationEnabled() {
		return rotationEnabled;
	}

	public void setRotationEnabled(boolean enabled) {
		rotationEnabled = enabled;
	}

	/**
	 * Paints the content of the context; when its oriented bounds are not
	 * upright, the graphics are transformed to follow their orientation.
	 */
	public void paintRotated(EdgeContext context, Graphics2D g) {
		boolean flagshow = RenderFlags.SHOW;
		if (context.visible) {
			OrientedRect localRB = context.getOrientedBounds();
			double d1;
			// An up vector of (0, -1) means the bounds are upright and the anchor is the
			// lower-left corner, so content is painted directly with its top at anchorY - height.
			if (localRB.getUpY() == -1.0D) {
				d1 = localRB.getHeight();
				context.paintContent(g, localRB.getAnchorX(), localRB.getAnchorY() - d1, localRB.getWidth(), d1);
				if (!flagshow) {
					return;
				}
			}
			// The transforms below are applied to a copy so they never leak into the caller's
			// graphics, and each path disposes the copy.
			Graphics2D localGraphics2D = (Graphics2D) g.create();
			d1 = localRB.getWidth();
			double d2 = localRB.getHeight();
			double sin = localRB.getUpX();
			double cos = localRB.getUpY();
			// With rotation enabled and the up vector pointing down the screen, the anchor lands
			// on the local top-right corner (w, 0) and content reads upright. For up (0, 1) this
			// is a plain translation by (anchorX - w, anchorY), covering x in [anchorX - w,
			// anchorX] and y in [anchorY, anchorY + h].
			if ((isRotationEnabled()) && (cos > 0.0D)) {
				localGraphics2D.transform(new AffineTransform(cos, -sin, sin, cos,
						localRB.getAnchorX() - cos * d1, localRB.getAnchorY() + sin * d1));
				if (!flagshow) {
					context.paintContent(localGraphics2D, 0.0D, 0.0D, d1, d2);
					localGraphics2D.dispose();
					return;
				}
			}
			// Local point (0, h) maps onto the anchor and the local top edge runs along the up
			// vector. For up (0, -1) this reduces to a translation by (anchorX, anchorY - h),
			// matching the upright branch. For up (0, 1) it is a 180-degree turn over the same
			// region the rotated branch fills.
			localGraphics2D.transform(new AffineTransform(-cos, sin, -sin, -cos, localRB.getAnchorX() + sin * d2,
					localRB.getAnchorY() + cos * d2));
			context.paintContent(localGraphics2D, 0.0D, 0.0D, d1, d2);
			localGraphics2D.dispose();
		}
	}

	public void paintShape(EdgeContext context, Graphics2D g, double x, double y, double w, double h) {
		// Read first so the hooks' changes to the graphics do not persist past this call.
		Color color = g.getColor();
		Paint paint = g.getPaint();
		Stroke stroke = g.getStroke();

		if (applyFill(context, g)) {
			// The rectangle is a shared instance from BackgroundTextLabelHolder, so its frame is
			// set again before each use; paintOutline overwrites it with a larger frame.
			Rectangle2D.Double localDouble = BackgroundTextLabelHolder.getInstance().rect;
			localDouble.setFrame(x, y, w, h);
			g.fill(localDouble);
		}
		if (applyStroke(context, g)) {
			Rectangle2D.Double localDouble = BackgroundTextLabelHolder.getInstance().rect;
			localDouble.setFrame(x, y, w, h);
			g.draw(localDouble);
		}
		paintOutline(context, g, x, y, w, h);

		g.setStroke(stroke);
		g.setPaint(paint);
		g.setColor(color);
	}

	protected void paintOutline(EdgeContext context, Graphics2D g, double x, double y, double w, double h) {
		// Only selected contexts get this outline: the rectangle is grown by 2 on every side, e.g.
		// (10, 10, 20, 5) becomes (8, 8, 24, 9). It is drawn black at width 3 and then white at
		// width 1, so a white line shows a black border.
		if (shouldPaint(context, g)) {
			Rectangle2D.Double localDouble = BackgroundTextLabelHolder.getInstance().rect;
			localDouble.setFrame(x - 2.0D, y - 2.0D, w + 4.0D, h + 4.0D);

			g.setColor(Color.BLACK);
			g.setStroke(thickStroke);
			g.draw(localDouble);
			g.setStroke(thinStroke);
			g.setColor(Color.WHITE);
			g.draw(localDouble);
		}
	}

	protected boolean applyFill(EdgeContext context, Graphics2D g) {
		// A null paint from the hook leaves the shape unfilled and returns false.
		Paint localPaint = getFillPaint(context, shouldPaint(context, g));
		if (localPaint != null) {
			g.setPaint(localPaint);
			return true;
		}
		return false;
	}

	protected Paint getFillPaint(EdgeContext context, boolean shouldPaint) {
		return getBaseColor(context, shouldPaint);
	}

	protected Color getBaseColor(EdgeContext context, boolean shouldPaint) {
		return context.fillColor;
	}

	protected boolean applyStroke(EdgeContext context, Graphics2D g) {
		boolean shouldPaint = shouldPaint(context, g);
		// A null stroke paint skips drawing the border; otherwise the stroke from getStroke, thin
		// by default, is installed along with it.
		Paint localPaint = getStrokePaint(context, shouldPaint);
		if (localPaint != null) {
			g.setStroke(getStroke(context, shouldPaint));
			g.setPaint(localPaint);
			return true;
		}
		return false;
	}

	protected Stroke getStroke(EdgeContext context, boolean shouldPaint) {
		return thinStroke;
	}

	protected Paint getStrokePaint(EdgeContext context, boolean shouldPaint) {
		return getStrokeColor(context, shouldPaint);
	}

	protected Color getStrokeColor(EdgeContext context, boolean paramBoolean) {
		return context.lineColor;
	}

	OrientedRect transformRect(EdgeContext context, OrientedRect rect) {
		OrientedRect localRB = context.getOrientedBounds();
		// When the bounds' up vector points down the screen, rect is mirrored into the turned
		// frame: its anchor becomes (width - x, -height - y) and its up vector is negated. For
		// example, bounds 100 by 20 send anchor (10, 5) to (90, -25). Otherwise the same rect
		// object is returned.
		if (localRB.getUpY() > 0.0D) {
			rect = new OrientedRect(localRB.getWidth() - rect.getAnchorX(), -localRB.getHeight() - rect.getAnchorY(),
					rect.getWidth(), rect.getHeight(), -rect.getUpX(), -rect.getUpY());
		}
		return rect;
	}

	/**
	 * Cap 2 and join 0 are BasicStroke's square cap and miter join, with a miter limit of 1.6.
	 */
	private static BasicStroke createStroke(int width) {
		return new BasicStroke(width, 2, 0, 1.6F);
	}

	private static boolean shouldPaint(EdgeContext context, Graphics2D g) {
		// The result decided by EdgeContext.isSelected is what every hook receives as its boolean
		// argument.
		return EdgeContext.isSelected(context, g);
	}

	public static EdgeStyle createRotated(EdgeStyle proxy) {
		// The wrapper is held as an AbstractEdgeStyle, so it shares this class's painting code
		// with rotation set.
		AbstractEdgeStyle localAbstractEdgeStyle = new EdgeStyleWrapper(proxy);
		localAbstractEdgeStyle.setRotationEnabled(true);
		return localAbstractEdgeStyle;
	}
}
