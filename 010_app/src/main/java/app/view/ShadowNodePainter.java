package app.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

/**
 * A node painter that draws a drop shadow and a rounded plate with a gradient highlight.
 * The shadow can be configured via <code>setShadowEnabled</code>, <code>setShadowColor</code>,
 * <code>setShadowWidth</code> and <code>setShadowRadius</code>.
 */
public class ShadowNodePainter extends AbstractNodePainter implements HitTestable
{
    public static final String SHADOW_PAINTING = "y.view.ShadowNodePainter.SHADOW_PAINTING";

    private double shadowWidth = 3;
    private double shadowRadius = 2;
    private boolean shadowEnabled;
    private Color shadowColor = DropShadow.DEFAULT_COLOR;

    protected void paintNode(NodeVisual node, Graphics2D ctx, boolean fill)
    {
        // The simplified pass draws a plain rectangle with no shadow; the full pass draws the
        // rounded plate.
        if (fill)
            paintRectShadow(node, ctx);
        else
            paintRoundShadow(node, ctx);
    }

    private void paintRectShadow(NodeVisual node, Graphics2D ctx)
    {
        Rectangle2D.Double rect = node.getBoundingBox();
        // Coordinates are truncated to int. The fill and the outline are each skipped when their
        // paint is null.
        if (initializeFill(node, ctx))
            ctx.fillRect((int) rect.getX(), (int) rect.getY(),
                (int) rect.getWidth(), (int) rect.getHeight());
        if (initializeLine(node, ctx))
            ctx.drawRect((int) rect.getX(), (int) rect.getY(),
                (int) rect.getWidth(), (int) rect.getHeight());
    }

    private void paintRoundShadow(NodeVisual node, Graphics2D ctx)
    {

        Rectangle2D bounds = node.getBoundingBox();

        final double sw = shadowWidthFor(node);
        final double sr = shadowRadiusFor(node);

        // The shadow size is width plus radius, 5 with the defaults of 3 and 2.
        if (DropShadow.shouldPaint(node, ctx, isShadowEnabledFor(node)))
        {
            float x = (float) bounds.getX();
            float y = (float) bounds.getY();
            float w = (float) bounds.getWidth();
            float h = (float) bounds.getHeight();
            // The shadow painter is shared, so its color and size are set again on every call.
            DropShadow shadowPaint = PainterDefaults.getInstance().dropShadow;
            shadowPaint.setColor(shadowColorFor(node));
            shadowPaint.setSize(sw + sr);
            shadowPaint.paint(ctx, x, y, w, h);
        }

        final boolean selected = isSelected(node, ctx);
        // outline holds the fill color and innerRect the line color.
        final Color outline = getFillColor(node, selected);
        final Color innerRect = getLineColor(node, selected);

        // Without a fill color only the rounded outline is drawn; with neither color nothing but
        // the shadow appears.
        if (outline != null)
        {

            // One path is reused; each create method resets it before building.
            GeneralPath s = new GeneralPath(GeneralPath.WIND_NON_ZERO, 32);
            // The bottom half starts one unit above the middle and is one unit taller, so it
            // overlaps the top half.
            createBottomRoundedPath(s, bounds.getX(), bounds.getY() + bounds.getHeight() * 0.5 - 1,
                bounds.getWidth(), bounds.getHeight() * 0.5 + 1, sw);

            ctx.setColor(outline);
            ctx.fill(s);

            createTopRoundedPath(s, bounds.getX(), bounds.getY(),
                bounds.getWidth(), bounds.getHeight() * 0.5, sw);

            Color c1 = getSecondaryFillColor(node, selected);
            // With no secondary fill color, the highlight blends toward white.
            if (c1 == null)
                c1 = Color.WHITE;

            if (useGradient(ctx))
            {
                // Vertical gradient from 75% highlight at the top to 20% just below the middle. It
                // is not cyclic, so the end colors hold beyond those points.
                ctx.setPaint(
                    new GradientPaint((float) bounds.getX(),
                        (float) (bounds.getY() - 1),
                        blendColor(c1, outline, 0.75f),
                        (float) bounds.getX(),
                        (float) (bounds.getY() + bounds.getHeight() * 0.5 + 1),
                        blendColor(c1, outline, 0.2f)
                    )
                );
            }
            else
            {
                ctx.setColor(blendColor(c1, outline, 0.75f));
            }
            ctx.fill(s);

            // Inset by the radius on every side, with corner width minus radius: inset 2 and
            // corner 1 with the defaults.
            createRoundedRectPath(s, bounds.getX() + sr, bounds.getY() + sr,
                bounds.getWidth() - sr - sr, bounds.getHeight() - sr - sr, sw - sr);

            // A 2-unit border tinted 15% toward the highlight is drawn first. A 1-unit solid line
            // on the same path covers its center.
            BasicStroke innerBorder = new BasicStroke(2f);
            ctx.setColor(blendColor(innerRect != null ? innerRect : outline, c1, 0.15f));
            ctx.setStroke(innerBorder);
            ctx.draw(s);

            ctx.setColor(
                innerRect != null ? innerRect : outline);
            ctx.setStroke(new BasicStroke(1));
            ctx.draw(s);
        }
        else if (innerRect != null)
        {
            GeneralPath s = new GeneralPath(GeneralPath.WIND_NON_ZERO, 32);
            createRoundedRectPath(s, bounds.getX() + sr, bounds.getY() + sr,
                bounds.getWidth() - sr - sr, bounds.getHeight() - sr - sr, sw - sr);

            ctx.setColor(innerRect);
            ctx.setStroke(new BasicStroke(1));
            ctx.draw(s);
        }
    }

    /**
     * Corners are quadratic curves with radii clamped to half the width and height. For example, w
     * 10 with corner 8 gives rx 5.
     */
    private static GeneralPath createRoundedRectPath(
        GeneralPath p1,
        final double x, final double y,
        final double w, final double h,
        final double corner
    )
    {
        p1.reset();
        float rx = (float) Math.min(w * 0.5, corner);
        float ry = (float) Math.min(h * 0.5, corner);
        float x2 = (float) x;
        float y2 = (float) y;
        float w2 = (float) w;
        float h2 = (float) h;
        p1.moveTo(x2, y2 + ry);
        p1.quadTo(x2, y2, x2 + rx, y2);
        p1.lineTo(x2 + w2 - rx, y2);
        p1.quadTo(x2 + w2, y2, x2 + w2, y2 + ry);
        p1.lineTo(x2 + w2, y2 + h2 - ry);
        p1.quadTo(x2 + w2, y2 + h2, x2 + w2 - rx, y2 + h2);
        p1.lineTo(x2 + rx, y2 + h2);
        p1.quadTo(x2, y2 + h2, x2, y2 + h2 - ry);
        p1.closePath();
        return p1;
    }

    /**
     * Rounds only the top corners; ry is clamped to the full height because only one vertical edge
     * curves.
     */
    private static GeneralPath createTopRoundedPath(
        GeneralPath p1,
        final double x, final double y,
        final double w, final double h,
        final double corner
    )
    {
        p1.reset();
        float rx = (float) Math.min(w * 0.5, corner);
        float ry = (float) Math.min(h, corner);
        float x2 = (float) x;
        float y2 = (float) y;
        float w2 = (float) w;
        float h2 = (float) h;
        p1.moveTo(x2, y2 + ry);
        p1.quadTo(x2, y2, x2 + rx, y2);
        p1.lineTo(x2 + w2 - rx, y2);
        p1.quadTo(x2 + w2, y2, x2 + w2, y2 + ry);
        p1.lineTo(x2 + w2, y2 + h2);
        p1.lineTo(x2, y2 + h2);
        p1.closePath();
        return p1;
    }

    /**
     * Rounds only the bottom corners; the top edge is straight across.
     */
    private static GeneralPath createBottomRoundedPath(
        GeneralPath p1,
        final double x, final double y,
        final double w, final double h,
        final double corner
    )
    {
        p1.reset();
        float rx = (float) Math.min(w * 0.5, corner);
        float ry = (float) Math.min(h, corner);
        float x2 = (float) x;
        float y2 = (float) y;
        float w2 = (float) w;
        float h2 = (float) h;
        p1.moveTo(x2, y2);
        p1.lineTo(x2 + w2, y2);
        p1.lineTo(x2 + w2, y2 + h2 - ry);
        p1.quadTo(x2 + w2, y2 + h2, x2 + w2 - rx, y2 + h2);
        p1.lineTo(x2 + rx, y2 + h2);
        p1.quadTo(x2, y2 + h2, x2, y2 + h2 - ry);
        p1.closePath();
        return p1;
    }


    /**
     * pos weights c0 and 1 - pos weights c1 on all four channels. For example, red 255 and 0 at
     * 0.75 gives 191.
     */
    private static Color blendColor(Color c0, Color c1, float pos)
    {
        float ipos = (1 - pos);
        float alpha = c0.getAlpha() * pos + c1.getAlpha() * ipos;
        float red = c0.getRed() * pos + c1.getRed() * ipos;
        float green = c0.getGreen() * pos + c1.getGreen() * ipos;
        float blue = c0.getBlue() * pos + c1.getBlue() * ipos;
        return new Color(Math.round(red), Math.round(green), Math.round(blue),
            Math.round(alpha));
    }

    /**
     * Retrieve the shadow width for given <code>node</code>.
     * This implementation just delegates to getShadowWidth. Subclasses may override
     * this method.
     * @param node the node that is to be drawn
     * @return the shadow width to use for given node.
     * @see #getShadowWidth()
     */
    protected double shadowWidthFor(NodeVisual node)
    {
        return getShadowWidth();
    }

    /**
     * Gets the width of the shadow that will be painted around the nodes.
     * By default, this is 3.
     */
    public double getShadowWidth()
    {
        return shadowWidth;
    }

    /**
     * Sets the width of the shadow that will be painted around the nodes.
     */
    public void setShadowWidth(double i)
    {
        shadowWidth = i;
    }

    /**
     * Retrieve the shadow corner radius for given <code>node</code>.
     * This implementation just delegates to getShadowRadius. Subclasses may override
     * this method.
     * @param node the node that is to be drawn
     * @return the shadow corner radius to use for given node.
     * @see #getShadowRadius()
     */
    protected double shadowRadiusFor(NodeVisual node)
    {
        return getShadowRadius();
    }

    /**
     * Gets the corner radius of the shadow that will be painted around the nodes.
     * By default, this is 2.
     */
    public double getShadowRadius()
    {
        return shadowRadius;
    }

    /**
     * Sets the corner radius of the shadow that will be painted around the nodes.
     */
    public void setShadowRadius(double i)
    {
        shadowRadius = i;
    }

    /**
     * Retrieve a flag which determines whether the shadow will be painted for <code>node</code>.
     * @param node the node that is to be drawn
     * @return whether shadow painting is requested for the node.
     * @see #isShadowEnabled()
     */
    protected boolean isShadowEnabledFor(NodeVisual node)
    {
        return isShadowEnabled();
    }

    /**
     * Gets a global flag which determines whether the shadow will be painted.
     * By default, this method returns <code>false</code>.
     */
    public boolean isShadowEnabled()
    {
        return shadowEnabled;
    }

    /**
     * Globally enables or disables painting of the shadows.
     */
    public void setShadowEnabled(boolean c)
    {
        shadowEnabled = c;
    }

    /**
     * Retrieve the shadow color for given <code>node</code>.
     * This implementation just delegates to getShadowColor. Subclasses may override
     * this method.
     * @param node the node that is to be drawn
     * @return the shadow color to use for given node.
     * @see #getShadowColor()
     */
    protected Color shadowColorFor(NodeVisual node)
    {
        return getShadowColor();
    }

    /**
     * Gets the current color that will be used to paint the shadow.
     * By default, this is {@link DropShadow#DEFAULT_COLOR}.
     */
    public Color getShadowColor()
    {
        return shadowColor;
    }

    /**
     * Sets the current color that will be used to paint the shadow.
     */
    public void setShadowColor(Color color)
    {
        shadowColor = color;
    }

  /**
   * Hit test on the node bounds with arc size width plus radius, so points in the cut-off corners
   * and in the shadow miss.
   */
  public boolean containsPoint(NodeVisual node, double x, double y) {
    final double sw = shadowWidthFor(node);
    final double sr = shadowRadiusFor(node);
    return new RoundRectangle2D.Double(node.getX(), node.getY(),
        node.getWidth(), node.getHeight(),
        sw+sr, sw+sr).contains(x, y);
  }
}
