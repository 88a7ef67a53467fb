package app.graph.edit;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

/** 
 * Edge painter that draws the edge as an outline whose interior is filled
 * with the color given by the {@link #FILL_COLOR_KEY} hint.
 */
public class FramedEdgePainter extends EdgeRenderer
{
    /** Hint key for setting the color of the fill of the edge. */
    public static final String FILL_COLOR_KEY = "FramedEdgePainter.fillColor";

    protected void paintLayers(Context r,
        BendList bends, GeneralPath path,
        Graphics2D gfx, boolean superSampled)
    {
        // The highlight pass runs first, the fill pass over it.
        if ( paintHighlight(r, gfx, superSampled) )
            strokePath(r, gfx, path, true);
        if ( paintFill(r, gfx, superSampled) )
            strokePath(r, gfx, path, false);
    }
    
    /**
     * Builds the outline of the stroked path together with the shapes of
     * the end points, fills it with the fill paint and draws its border.
     * End points whose shapes cannot be merged into the outline are
     * painted separately afterwards.
     *
     * @param highlight passed on to the other painting steps
     */
    protected void strokePath(Context r, Graphics2D gfx, GeneralPath path, boolean highlight)
    {
        final Paint restorePaint = gfx.getPaint();
        final Stroke oldStroke = gfx.getStroke();
        boolean doStart = false, doEnd = false;
        // Uses the stroke currently set on gfx, so the caller must have set the edge stroke.
        final Area area = new Area(oldStroke.createStrokedShape(path));
        final EndPoint start = r.getSourceEndPoint();

		// Null shapes and the OPEN, HOLLOW, RING and BAR end points are not merged but painted
		// after the outline.
		if (start != EndPoint.NONE)
        {
            final Shape richShape = start.getShape();
            if ( richShape == null || !isDrawable(start) )
                doStart = true;
            else
            {
                // highlight is passed as superSampled, so the highlight pass shifts end points by
                // 0.5.
                final AffineTransform t = offsetTransform(r, path, start, highlight);
                area.add(new Area(t.createTransformedShape(richShape)));
            }
        }

        final EndPoint end = r.getTargetEndPoint();
		if (end != EndPoint.NONE)
        {
            final Shape richShape = end.getShape();
            if ( richShape == null || !isDrawable(end) )
                doEnd = true;
            else
            {
                final AffineTransform t = secondOffsetTransform(r, path, end, highlight);
                area.add(new Area(t.createTransformedShape(richShape)));
            }
        }

        final GeneralPath p = new GeneralPath();
        p.append(area.getPathIterator(null), false);
        fillInterior(r, gfx, path, p, highlight);
        // The paint is restored so the border is drawn in the original paint, not the fill.
        gfx.setPaint(restorePaint);
        drawOutline(r, gfx, path, p, highlight);
        // drawOutline set a width 1 stroke, which must not stay on gfx.
        gfx.setStroke(oldStroke);
        gfx.setPaint(restorePaint);

        if ( doStart )
            paintStartEnd(r, gfx, path, start,
                offsetTransform(r, path, start, highlight));
        if ( doEnd )
            paintEndEnd(r, gfx, path, end,
                secondOffsetTransform(r, path, end, highlight));
    }

    /** draws the border of the outline */
    protected void drawOutline ( Context r, Graphics2D gfx, GeneralPath path, GeneralPath p, boolean superSampled )
    {
        gfx.setStroke(createStroke(r, superSampled));
        gfx.draw(p);
    }
    
    /** fills the outline with the fill paint, if there is one */
    protected void fillInterior ( Context r, Graphics2D gfx, GeneralPath path, GeneralPath p, boolean superSampled )
    {
        // Without a fill paint, only the border is drawn.
        final Paint fillPaint = getFillPaint2(r, superSampled);
        if( fillPaint != null )
        {
            gfx.setPaint(fillPaint);
            gfx.fill(p);
        }
    }
    
    /** derives the transformation for the end point at the source end */
    protected AffineTransform offsetTransform(Context r,
        GeneralPath path, EndPoint rich, boolean superSampled)
    {
        return r.getEndPointTransform(path, rich,
            startOffset(r, rich, superSampled), true);
    }

    /** returns the offset of the end point at the source end */
    protected double startOffset(Context r, EndPoint rich, boolean superSampled)
    {
        return r.getEndPointOffset()+(superSampled ? 0.5 : 0);
    }

    /** derives the transformation for the end point at the target end */
    protected AffineTransform secondOffsetTransform(Context r,
        GeneralPath path, EndPoint rich, boolean superSampled)
    {
        return r.getEndPointTransform(path, rich,
            endOffset(r, rich, superSampled), false);
    }

    /** returns the offset of the end point at the target end */
    protected double endOffset(Context r, EndPoint rich, boolean superSampled)
    {
        return r.getEndPointOffset()+(superSampled ? 0.5 : 0);
    }

    /** tells whether the shape of the end point can be merged into the outline */
    private boolean isDrawable(EndPoint rich)
    {
        return EndPoint.OPEN != rich &&
            EndPoint.HOLLOW != rich &&
                EndPoint.RING != rich &&
                    EndPoint.BAR != rich;
    }

    /** paints the end point at the source end */
    protected void paintStartEnd(Context r,
        Graphics2D gfx, GeneralPath p,
        EndPoint rich, AffineTransform offsetTransform)
    {
        rich.paint(gfx, offsetTransform);
    }

    /** paints the end point at the target end */
    protected void paintEndEnd(Context r,
        Graphics2D gfx, GeneralPath p,
        EndPoint rich, AffineTransform offsetTransform)
    {
        rich.paint(gfx, offsetTransform);
    }
    
    /**
     * returns the color in which the edge interior should be painted.
     * Only solid paints are supported.
     */
    protected Paint getFillPaint2(Context r, boolean superSampled)
    {
        // Only a Color hint on a GenericEdgeRealizer counts; any other value means no fill.
        if ( r instanceof GenericEdgeRealizer )
        {
            final Object paint = ((GenericEdgeRealizer)r).getHint(FILL_COLOR_KEY);
            if ( paint instanceof Color )
                return (Color)paint;
        }
        return null;
    }
    /**
     * returns a stroke of width 1 for the border: for line type 127 one
     * derived from the edge's stroke, otherwise one of the edge's line type.
     */
    protected Stroke createStroke(Context r, boolean superSampled)
	{
	    final EdgeStroke s = r.getStroke();
        // Line type 127 keeps cap, join, miter limit and dashes, only the width becomes 1.
        if( s.getLineType() == 127 )
        {
            return new BasicStroke(1, s.getEndCap(), s.getLineJoin(),
                s.getMiterLimit(), s.getDashArray(), s.getDashPhase());
        }
        else
            return EdgeStroke.getInstance(1, s.getLineType());
	}
    

    /**
     * returns the edge's stroke if its line type is 0, otherwise a
     * stroke of line type 0 with the rounded width of the edge's stroke.
     */
    protected Stroke getLineStroke(Context r, boolean superSampled)
    {
        EdgeStroke stroke = r.getStroke();
        // The width is rounded, so a width of 2.6 gives 3.
        if( stroke.getLineType() == 0 )
            return stroke;
        else
            return EdgeStroke.getInstance(Math.round(stroke.getLineWidth()),
                (byte) 0);
    }
    


}
