/*
 * Paints a highlight over a routing layer's items and its current hit target. While active it
 * draws the outline that the layer's segment or point shaper produces for the hit, using the
 * stored anchor, and reports that outline's widened bounds. While inactive, with Flags.enabled
 * off, it draws the layer's items with a thin stroke and the assigned path item with a thick one,
 * and reports bounds cached at construction. Path and anchor are set through the static assignPath
 * and assignAnchor helpers. The normal and selected flags, together with the hit type, decide
 * whether a bounding box or the full outline is traced.
 */
package app.history;

import app.base.Cursor;
import app.geom.Bounds;
import app.geom.GeomPoint;
import app.geom.Outline;
import app.graph.GraphItem;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Line2D;

class RouteHighlighter
    implements Drawable
{

    /**
     * Both strokes use square caps and miter joins (BasicStroke constants 2 and 0); the thick
     * width of 3 is also the margin added to every bounds figure.
     */
    private RouteHighlighter(RoutingLayer routinglayer)
    {
        layer = routinglayer;
        thickStroke = new BasicStroke(3F, 2, 0);
        thinStroke = new BasicStroke(1.0F, 2, 0);
        normal = true;
        selected = false;
        // computeBounds is called only from here, so later changes to the layer's items do not
        // move the inactive bounds.
        computeBounds();
    }

    /**
     * Active bounds are recomputed on each call from the hit's shaped outline; a hit of neither
     * type gives an empty rectangle with width and height -1.
     */
    public Rectangle getBounds()
    {
        if(isActive())
            if(layer.hit instanceof PointHit)
                return toBounds(computePointRoute(RoutingLayer.pointHitOf(layer)));
            else
            if(layer.hit instanceof SegmentHit)
                return toBounds(computeRoute(RoutingLayer.segmentHitOf(layer)));
            else
                return new Rectangle(0, 0, -1, -1);
        else
            return bounds;
    }

    /**
     * Width and height come from the rounded far edge minus the floored origin, not from rounding
     * the width, so the rectangle covers the stroked outline at both ends.
     */
    private Rectangle toBounds(Outline outline)
    {
        Bounds box = outline.getBounds();
        // The box is widened by the thick stroke width, then the origin is floored and the far edge
        // rounded up. For example, x 2.4 with width 5.2 gives x -1 and width 12.
        double margin = thickStroke.getLineWidth();
        int x = (int)Math.floor(box.getX() - margin);
        int y = (int)Math.floor(box.getY() - margin);
        return new Rectangle(x, y, (int)Math.ceil(box.getX() + box.getWidth() + margin) - x, (int)Math.ceil(box.getY() + box.getHeight() + margin) - y);
    }

    /**
     * When active and Flags.enabled is off, only the hit target is drawn and the path pass is
     * skipped.
     */
    public void paint(Graphics2D graphics2d)
    {
        if(isActive())
        {
            drawTargets(graphics2d);
            if(!Flags.enabled)
                return;
        }
        drawPath(graphics2d);
    }

    // Draws all other items with the thin stroke and the current path with the thick one.
    private void drawPath(Graphics2D graphics2d)
    {
        boolean flag = Flags.enabled;
        Stroke stroke = graphics2d.getStroke();
        Color color = graphics2d.getColor();
        graphics2d.setColor(RoutingLayer.highlightColor());
        // shown starts as the path, so the thick pass below runs only when a path is set;
        // drawEdges also ignores a null item.
        GraphItem shown = path;
        for(Cursor cursor = RoutingLayer.itemsOf(layer) != null ? RoutingLayer.itemsOf(layer).cursor() : null; cursor != null && cursor.ok(); cursor.next())
        {
            GraphItem item = (GraphItem)cursor.current();
            if(flag)
            {
                shown = item;
                break;
            }
            // The path is skipped here so it is drawn once, thick, after the thin items and
            // therefore on top of them.
            if(!item.equals(path))
                drawEdges(graphics2d, item, thinStroke);
        }

        if(shown != null)
            drawEdges(graphics2d, path, thickStroke);
        // Stroke and color are put back as they were on entry, so later painters see the caller's
        // state.
        graphics2d.setStroke(stroke);
        graphics2d.setColor(color);
    }

    /**
     * Traces the item as a closed polygon. When a point hit meets the normal flag, or a segment
     * hit meets the selected flag, the item's bounding box is traced; otherwise its own outline is
     * traced.
     */
    private void drawEdges(Graphics2D graphics2d, GraphItem item, Stroke stroke)
    {
        boolean flag = Flags.enabled;
        if(item == null)
            return;
        graphics2d.setStroke(stroke);
        // One shared Line2D is overwritten for every edge rather than a new line being made each
        // time.
        Line2D.Double line = GeometryCache.getInstance().line;
        GeomPoint points[] = (layer.hit instanceof PointHit) && isNormal() || (layer.hit instanceof SegmentHit) && isSelected() ? Outline.toPoints(new Outline(item.getBounds())) : Outline.toPoints(item.getOutline());
        if(flag)
            points = Outline.toPoints(item.getOutline());
        for(int i = 0; i < points.length; i++)
        {
            // j is the previous point and wraps to the last one when i is 0, so with four points
            // the edges are 0-3, 1-0, 2-1 and 3-2, which closes the shape.
            int j = i != 0 ? i - 1 : points.length - 1;
            line.setLine(points[i].getX(), points[i].getY(), points[j].getX(), points[j].getY());
            graphics2d.draw(line);
            if(flag)
                break;
        }

    }

    /**
     * A segment hit and a point hit each get their shaped outline drawn; with Flags.enabled off
     * the method returns after the segment case.
     */
    private void drawTargets(Graphics2D graphics2d)
    {
        if(layer.hit instanceof SegmentHit)
        {
            drawPolyline(graphics2d, computeRoute(RoutingLayer.segmentHitOf(layer)));
            if(!Flags.enabled)
                return;
        }
        if(layer.hit instanceof PointHit)
            drawPolyline(graphics2d, computePointRoute(RoutingLayer.pointHitOf(layer)));
    }

    private Outline computeRoute(SegmentHit hit)
    {
        Segment segment = hit.getSegment();
        // The segment shaper gets the owner's geometry, the hit segment with both of its end
        // points, and the anchor set by assignAnchor.
        return RoutingLayer.segmentShaper(layer).outlineFor(hit.getOwner().getGeometry(), segment, segment.getStart(), segment.getEnd(), anchor);
    }

    private Outline computePointRoute(PointHit hit)
    {
        // The point shaper gets the owner's geometry, the hit location and the anchor.
        return RoutingLayer.pointShaper(layer).outlineFor(hit.getOwner().getGeometry(), hit.getLocation(), anchor);
    }

    private void drawPolyline(Graphics2D graphics2d, Outline outline)
    {
        boolean flag = Flags.enabled;
        Color color = graphics2d.getColor();
        Stroke stroke = graphics2d.getStroke();
        graphics2d.setColor(RoutingLayer.highlightColor());
        // A new stroke is made on each call with the same settings as thickStroke, so target lines
        // match the thick path width.
        graphics2d.setStroke(new BasicStroke(3F, 2, 0));
        Line2D.Double line = GeometryCache.getInstance().line;
        // Makes the same box-or-outline choice as drawEdges, applied here to the shaped outline.
        GeomPoint points[] = (layer.hit instanceof PointHit) && isNormal() || (layer.hit instanceof SegmentHit) && isSelected() ? Outline.toPoints(new Outline(outline.getBounds())) : Outline.toPoints(outline);
        if(flag)
            points = Outline.toPoints(outline);
        for(int i = 0; i < points.length; i++)
        {
            int j = i != 0 ? i - 1 : points.length - 1;
            line.setLine(points[i].getX(), points[i].getY(), points[j].getX(), points[j].getY());
            graphics2d.draw(line);
            if(flag)
                break;
        }

        // Color and stroke are restored for the caller.
        graphics2d.setColor(color);
        graphics2d.setStroke(stroke);
    }

    private void setAnchor(Object obj)
    {
        anchor = obj;
    }

    private void setPath(GraphItem item)
    {
        path = item;
    }

    // Union of all item bounds, widened by the thick stroke.
    private void computeBounds()
    {
        boolean flag = Flags.enabled;
        // When there are no items, bounds become an empty rectangle with width -1.
        if(RoutingLayer.itemsOf(layer) == null || RoutingLayer.itemsOf(layer).isEmpty())
        {
            bounds = new Rectangle(0, 0, -1, -1);
            if(!flag)
                return;
        }
        // Minimums start at Double.MAX_VALUE and maximums at its negative, so the first item sets
        // all four.
        double minX = 1.7976931348623157E+308D;
        double minY = 1.7976931348623157E+308D;
        double maxX = -1.7976931348623157E+308D;
        double maxY = -1.7976931348623157E+308D;
        Cursor cursor = RoutingLayer.itemsOf(layer).cursor();
        do
        {
            if(!cursor.ok())
                break;
            Bounds box = ((GraphItem)cursor.current()).getBounds();
            minX = Math.min(minX, box.getX());
            minY = Math.min(minY, box.getY());
            maxX = Math.max(maxX, box.getX() + box.getWidth());
            maxY = Math.max(maxY, box.getY() + box.getHeight());
            cursor.next();
            if(flag)
                return;
        } while(!flag);
        double margin = thickStroke.getLineWidth();
        // Here the span itself is rounded up. Example: items spanning x 0 to 10 with a margin of 3
        // give x -3 and width 16.
        bounds = new Rectangle((int)Math.floor(minX - margin), (int)Math.floor(minY - margin), (int)Math.ceil(maxX - minX + 2D * margin), (int)Math.ceil(maxY - minY + 2D * margin));
    }

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean flag)
    {
        active = flag;
    }

    /**
     * normal starts true and selected starts false; together with the hit type they choose box or
     * outline tracing.
     */
    public boolean isNormal()
    {
        return normal;
    }

    public void setNormal(boolean flag)
    {
        normal = flag;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean flag)
    {
        selected = flag;
    }

    /**
     * Package-level entry to the private constructor; the key argument is not used.
     */
    RouteHighlighter(RoutingLayer routinglayer, HighlighterKey highlighterkey)
    {
        this(routinglayer);
    }

    /**
     * These static helpers let package code set the private path and anchor; a new path shows on
     * the next paint.
     */
    static void assignPath(RouteHighlighter routehighlighter, GraphItem item)
    {
        routehighlighter.setPath(item);
    }

    static void assignAnchor(RouteHighlighter routehighlighter, Object obj)
    {
        routehighlighter.setAnchor(obj);
    }

    /**
     * The layer supplies the items, the hit, both shapers and the highlight color.
     */
    private final RoutingLayer layer;
    private final BasicStroke thickStroke;
    private final BasicStroke thinStroke;
    private GraphItem path;
    private Object anchor;
    private boolean active;
    private boolean normal;
    private boolean selected;
    /**
     * Cached union of all item bounds, returned while inactive.
     */
    private Rectangle bounds;
}
