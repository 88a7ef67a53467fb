/*
 * Draws one Shape, filled and/or outlined, as a Drawable with cached bounds. paint fills when a
 * fill color is set, preferring a fill paint, then outlines when an outline color is set, and
 * afterwards puts the Graphics2D paint, color and stroke back, even on failure. Bounds are
 * recomputed whenever the shape or stroke changes and are widened so a stroked outline fits; the
 * color and paint setters leave them alone.
 */
package app.history;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

public class ShapeGraphic
    implements Drawable
{

    public ShapeGraphic(Shape shape, Color color)
    {
        // With no outline color, the shape is only filled.
        this(shape, color, null);
    }

    public ShapeGraphic(Shape shape, Color color, Color color1)
    {
        this(shape, color, null, color1, null);
    }

    /**
     * setShape runs first so that updateBounds, called again by setStroke, has a shape to measure;
     * a null shape fails inside setShape.
     */
    public ShapeGraphic(Shape shape, Color color, Paint paint, Color color1, Stroke stroke)
    {
        setShape(shape);
        setFillColor(color);
        setFillPaint(paint);
        setOutlineColor(color1);
        setStroke(stroke);
    }

    public Rectangle getBounds()
    {
        return bounds;
    }

    public void paint(Graphics2D graphics2d)
    {
        Paint paint = graphics2d.getPaint();
        Color color = graphics2d.getColor();
        Stroke stroke = graphics2d.getStroke();
        try
        {
            if(fillColor != null)
            {
                // A fill paint is used only when a fill color is also set; the color is skipped
                // when it is already the current one.
                if(fillPaint != null)
                    graphics2d.setPaint(fillPaint);
                else if(fillColor != color)
                    graphics2d.setColor(fillColor);
                graphics2d.fill(shape);
            }
            if(outlineColor != null)
            {
                graphics2d.setColor(outlineColor);
                // With no stroke of its own, the outline uses whatever stroke the Graphics2D
                // holds.
                if(this.stroke != stroke && this.stroke != null)
                    graphics2d.setStroke(this.stroke);
                graphics2d.draw(shape);
            }
        }
        finally
        {
            graphics2d.setPaint(paint);
            graphics2d.setColor(color);
            graphics2d.setStroke(stroke);
        }
        return;
    }

    public Shape getShape()
    {
        return shape;
    }

    public void setShape(Shape shape1)
    {
        // These bounds are overwritten at once by updateBounds.
        bounds = shape1.getBounds();
        shape = shape1;
        updateBounds();
    }

    // Widens the shape's bounds by the stroke so that the outline is covered.
    public void updateBounds()
    {
        boolean flag = Flags.enabled;
        if(stroke instanceof BasicStroke)
        {
            // Example: a line width of 2.5 gives a margin of 3, so a 10 by 10 box at 0,0 becomes
            // 16 by 16 at -3,-3.
            int i = (int)Math.ceil(((BasicStroke)stroke).getLineWidth());
            bounds = shape.getBounds();
            bounds.x -= i;
            bounds.y -= i;
            bounds.width += 2 * i;
            bounds.height += 2 * i;
            if(!flag)
                return;
        }
        // Strokes other than BasicStroke are measured by the outline they actually produce.
        if(stroke != null)
        {
            bounds = stroke.createStrokedShape(shape).getBounds();
            if(!flag)
                return;
        }
        // With no stroke, the plain shape bounds are used.
        bounds = shape.getBounds();
    }

    public Color getFillColor()
    {
        return fillColor;
    }

    public void setFillColor(Color color)
    {
        fillColor = color;
    }

    public Color getOutlineColor()
    {
        return outlineColor;
    }

    public void setOutlineColor(Color color)
    {
        outlineColor = color;
    }

    public Stroke getStroke()
    {
        return stroke;
    }

    public void setStroke(Stroke stroke1)
    {
        Stroke stroke2 = stroke;
        stroke = stroke1;
        // Bounds depend on the stroke width, so they are refreshed here.
        updateBounds();
    }

    public Paint getFillPaint()
    {
        return fillPaint;
    }

    public void setFillPaint(Paint paint)
    {
        fillPaint = paint;
    }

    private Shape shape;
    private Stroke stroke;
    private Paint fillPaint;
    private Color fillColor;
    private Color outlineColor;
    /**
     * Set by setShape and setStroke and returned as is by getBounds.
     */
    private Rectangle bounds;
}
