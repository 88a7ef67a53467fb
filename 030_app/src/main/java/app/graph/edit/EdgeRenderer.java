/*
 * Paints an edge onto a Graphics2D in two modes: drawEdge paints the full edge, and drawRoute
 * paints a lighter version of its route. drawEdge works on a copy of the graphics and paints in
 * layers, in this order: highlight, fill with caps, an extra pass, endpoints, labels and bends, so
 * each later layer sits on top. Each layer asks a protected getter for its paint or stroke and
 * skips itself when that returns null or false, so subclasses change the look by overriding those
 * hooks. Both modes check the rendering hint under RenderHints.HINT_KEY to decide whether to paint
 * endpoints.
 */
package app.graph.edit;

import app.graph.ListCell;
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public class EdgeRenderer implements EdgePainter {

	/**
	 * Returns the path adjusted by PathUtil when the context asks for it, and otherwise the given
	 * path itself.
	 */
	protected GeneralPath clipPath(Context container, BendList handles, GeneralPath path, Overlay painter, boolean flag) {
		if (container.needsAdjustedPath()) {
			return PathUtil.adjust(path);
		}
		return path;
	}

	protected Paint getFillPaint(Context container, boolean flag) {
		return container.getLinePaint();
	}

	protected Paint getOutlinePaint(Context container, boolean flag) {
		return Context.getHighlightPaint();
	}

	protected Stroke getLineStroke(Context container, boolean flag) {
		return container.getLineStroke();
	}

	protected Stroke getHighlightStroke(Context container, boolean flag) {
		return Context.getHighlightStroke();
	}

	protected Stroke getDefaultStroke(Context container, boolean flag) {
		return EdgeStroke.DEFAULT;
	}

	/**
	 * Sets up the graphics for the highlight pass and reports whether to draw it; nothing is set
	 * when there is no outline paint or flag is false. With two BasicStrokes the width difference
	 * is truncated to int. A line of 3 and a highlight of 2 give 1, so a new stroke of width 7
	 * with square caps and bevel joins is used, showing 2 units of highlight on each side. A line
	 * of 1.5 and a highlight of 2 give -0.5, which truncates to 0, so that case also gets the
	 * widened stroke. When Handle.shortCircuit is set, the outline stroke replaces it.
	 */
	protected boolean paintHighlight(Context container, Graphics2D g, boolean flag) {
		boolean render = Handle.shortCircuit;
		Paint paint = getOutlinePaint(container, flag);
		if (paint == null || !flag) {
			return false;
		}
		Stroke fillStroke = getLineStroke(container, true);
		Stroke outline = getHighlightStroke(container, flag);
		if (fillStroke instanceof BasicStroke && outline instanceof BasicStroke) {
			int difference = (int)(((BasicStroke)fillStroke).getLineWidth() - ((BasicStroke)outline).getLineWidth());
			if (difference < 0) {
				g.setStroke(outline);
				if (render) {
					g.setStroke(outline);
				}
			} else {
				g.setStroke(new BasicStroke(((BasicStroke)fillStroke).getLineWidth() + 4, 2, 2));
				if (render) {
					g.setStroke(outline);
				}
			}
		} else {
			g.setStroke(outline);
		}

		g.setPaint(paint);
		return true;
	}

	/**
	 * Prepares the main line pass with the line stroke and the fill paint; returns false when the
	 * fill paint is null, which skips both the line and the caps.
	 */
	protected boolean paintFill(Context container, Graphics2D g, boolean flag) {
		Paint paint = getFillPaint(container, flag);
		if (paint != null) {
			g.setStroke(getLineStroke(container, flag));
			g.setPaint(paint);
			return true;
		}
		return false;
	}

	/**
	 * Hook for an extra stroke pass drawn after the line; returning false means the base renderer
	 * draws none.
	 */
	protected boolean paintExtras(Context container, Graphics2D g, boolean flag) {
		return false;
	}

	/**
	 * Draws on a copy of g so that stroke and paint changes stay local, and disposes the copy in
	 * finally even if a layer throws. The clipped path is computed once and shared by the line
	 * passes, the labels and the bends.
	 */
	public void drawEdge(Context container, BendList handles, GeneralPath path, Graphics2D g, boolean flag) {
		Overlay painter = LayeredPainter.findOverlay(container, g);
		Graphics2D active = (Graphics2D)g.create();
		try {
			GeneralPath clipped = clipPath(container, handles, path, painter, flag);
			paintLayers(container, handles, clipped, active, flag);
			paintOutline(container, handles, clipped, active, flag);
			// Endpoints are skipped only when the hint is explicitly VALUE_NONE; an unset hint
			// still paints them.
			if (hasRenderingHint(active, false)) {
				paintEndpoints(container, active, flag);
			}

			paintLabels(container, handles, clipped, active, flag);
			paintBends(container, handles, clipped, active, flag);
		} finally {
			active.dispose();
		}

	}

	/**
	 * The highlight is stroked before the fill so the wider outline stays visible around the line
	 * drawn over it.
	 */
	protected void paintLayers(Context container, BendList handles, GeneralPath path, Graphics2D g, boolean flag) {
		if (paintHighlight(container, g, flag)) {
			strokePath(container, g, path, true);
		}

		if (paintFill(container, g, flag)) {
			strokePath(container, g, path, false);
			paintCaps(container, handles, path, g);
		}

	}

	protected void paintOutline(Context container, BendList handles, GeneralPath path, Graphics2D g, boolean flag) {
		if (paintExtras(container, g, flag)) {
			strokePath(container, g, path, flag);
		}

	}

	protected void strokePath(Context container, Graphics2D g, GeneralPath path, boolean flag) {
		g.draw(path);
	}

	protected void paintEndpoints(Context container, Graphics2D g, boolean flag) {
		container.paintEndpoints(g);
	}

	protected void paintLabels(Context container, BendList handles, GeneralPath path, Graphics2D g, boolean flag) {
		container.paintLabels(g);
	}

	protected void paintSelectedBends(Context container, BendList handles, GeneralPath path, Graphics2D g) {
		container.paintHighlightedBends(g);
	}

	protected void paintBends(Context container, BendList handles, GeneralPath path, Graphics2D g, boolean flag) {
		if (flag) {
			paintSelectedBends(container, handles, path, g);
		}

		container.paintBends(g);
	}

	protected void paintCaps(Context container, BendList handles, GeneralPath path, Graphics2D g) {
		container.paintCaps(g);
	}

	/**
	 * Draws the route with the default stroke, using the outline paint when flag is true and the
	 * fill paint otherwise; returns without drawing when that paint is null. The caller's paint
	 * and stroke are saved first and restored after drawing.
	 */
	public void drawRoute(Context container, BendList handles, GeneralPath path, Graphics2D g, boolean flag) {
		boolean visual = Handle.shortCircuit;
		Paint paint = g.getPaint();
		Stroke stroke = g.getStroke();
		if (flag) {
			Paint outline = getOutlinePaint(container, flag);
			if (outline == null) {
				return;
			}

			g.setPaint(outline);
			if (visual) {
				return;
			}
		} else {
			Paint fill = getFillPaint(container, flag);
			if (fill == null) {
				return;
			}

			g.setPaint(fill);
			if (visual) {
				return;
			}
		}

		g.setStroke(getDefaultStroke(container, flag));
		// Simplified mode draws straight segments, with coordinates truncated to int, from the
		// source port through each bend in list order to the target port; with no bends it draws
		// one line between the ports.
		if (RenderHints.isSimplified(g)) {
			Handle anchor = container.getSource();
			double startX = container.getSourcePort().getX(anchor);
			double startY = container.getSourcePort().getY(anchor);
			for (ListCell pointers = handles.firstCell(); pointers != null; pointers = pointers.next()) {
				Bend point = (Bend)pointers.getInfo();
				double endX = point.getX();
				double endY = point.getY();
				g.drawLine((int)startX, (int)startY, (int)endX, (int)endY);
				startX = endX;
				startY = endY;
				if (visual)
					break;
			}

			anchor = container.getTarget();
			double endX = container.getTargetPort().getX(anchor);
			double endY = container.getTargetPort().getY(anchor);
			g.drawLine((int)startX, (int)startY, (int)endX, (int)endY);
		} else {

			boolean edit = container.getSourceEnd() != EndPoint.NONE;



			boolean tail = container.getTargetEnd() != EndPoint.NONE;


			// When either end is set, a new path with the same winding rule starts at the source
			// point. The route is appended and joined to that start only if a source point was
			// added, and a line to the target point finishes it.
			if (edit || tail) {
				GeneralPath pathFx = new GeneralPath(path.getWindingRule());
				if (edit) {

					Point2D dragged = container.getSourcePoint();
					pathFx.moveTo((float)dragged.getX(), (float)dragged.getY());
				}

				pathFx.append(path, edit);
				if (tail) {

					Point2D affected = container.getTargetPoint();
					pathFx.lineTo((float)affected.getX(), (float)affected.getY());
				}

				g.draw(pathFx);
				if (visual) {
					g.draw(path);
				}
			} else {
				g.draw(path);
			}
		}

		g.setStroke(stroke);
		g.setPaint(paint);
		// Unlike drawEdge, this paints endpoints only when the hint equals VALUE_ROUTE.
		if (hasRenderingHint(g, true)) {
			paintEndpoints(container, g, flag);
		}

	}

	/**
	 * With flag true, tests for the VALUE_ROUTE hint; with flag false, tests that the hint is
	 * anything but VALUE_NONE, including no hint at all.
	 */
	static boolean hasRenderingHint(Graphics2D g, boolean flag) {
		Object render = g.getRenderingHint(RenderHints.HINT_KEY);
		return flag ? RenderHints.VALUE_ROUTE.equals(render) : !RenderHints.VALUE_NONE.equals(render);
	}
}
