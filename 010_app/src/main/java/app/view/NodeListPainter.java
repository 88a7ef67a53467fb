/*
 * Markers are drawn by the owner in list order, each with the same model and element list, and the
 * highlight is drawn last, so it lies on top. The reported bounds include the highlight only under
 * the same condition that paints it.
 */
package app.view;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Paints a marker at every point of a list and, if enabled,
 * the owner's highlight.
 */
class NodeListPainter implements Drawable
{
    app.base.PointList nodes;
    app.base.ElementList renderer;
    app.base.GraphModel context;
    Rectangle2D area;
    private final MarkerRenderer owner;

    NodeListPainter(MarkerRenderer owner, app.base.PointList nodes, Rectangle2D area, app.base.GraphModel context, app.base.ElementList renderer)
    {
        this.owner = owner;
        this.nodes = nodes;
        this.area = area;
        this.context = context;
        this.renderer = renderer;
    }

    public void paint(final Graphics2D ctx)
    {
        // Each item is cast to a Point, so a list holding any other element type throws
        // ClassCastException.
        for(app.base.ListCursor it = nodes.cursor(); it.hasCurrent(); it.next())
        {
            app.geom.Point curPos = (app.geom.Point) it.current();
            owner.paintMarker(ctx, curPos, context, renderer);
        }
        if (MarkerRenderer.isHighlightEnabled(owner) && owner.highlight != null) {
            owner.paintHighlight(ctx, owner.highlight);
        }
    }

    public Rectangle getBounds()
    {
        if (MarkerRenderer.isHighlightEnabled(owner) && owner.highlight != null) {
            // createUnion yields a Rectangle2D, so getBounds turns it back into an integer
            // Rectangle that encloses both areas.
            return area.getBounds().createUnion(MarkerRenderer.getHighlightBounds(owner)).getBounds();
        }
        return area.getBounds();
    }
}
