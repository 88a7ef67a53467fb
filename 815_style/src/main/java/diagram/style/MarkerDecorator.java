/*
 * Paints a wrapped painter, then draws a marker around the context's bounds, grown by 3 units on
 * each side. A byte style code picks the marker shape: four small outward arrowheads, a plain
 * rectangle, or a rounded rectangle. The hook prepareGraphics sets color and stroke and can veto
 * the draw, and the caller's color and stroke are restored afterwards.
 */
package diagram.style;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

public class MarkerDecorator implements Painter {
    public static final byte STYLE_ARROW = (byte) 0;
    public static final byte STYLE_RECT = (byte) 1;
    public static final byte STYLE_ROUND_RECT = (byte) 2;
    /**
     * May be null; paint then draws only the marker.
     */
    private final Painter delegate;
    private final BasicStroke stroke;
    private byte style;

    public MarkerDecorator(Painter delegate) {
        this.delegate = delegate;
        this.stroke = new BasicStroke();
    }

    public byte getStyle() {
        return this.style;
    }

    /**
     * Codes other than 0, 1 and 2 fail with IllegalArgumentException and leave the current style
     * unchanged.
     */
    public void setStyle(byte style) {
        switch (style) {
            case (byte) 0:
            case (byte) 1:
            case (byte) 2:
                this.style = style;
                if (!RenderFlags.ENABLED) {
                    return;
                }
                break;
            default:
                break;
        }
        throw new IllegalArgumentException(new StringBuffer().append("Unsupported style: ").append(style).toString());
    }

    @Override // diagram.style.Painter
    public void paint(RenderContext context, Graphics2D gfx) {
        if (this.delegate != null) {
            this.delegate.paint(context, gfx);
        }
        // The marker is painted after the delegate, so it lies on top of what the delegate drew.
        paintMarker(context, gfx, false);
    }

    private void paintMarker(RenderContext context, Graphics2D gfx, boolean test) {
        boolean z = RenderFlags.ENABLED;
        if (RenderContext.canPaint(context, gfx)) {
            h.geom.Rect bbox = context.getBounds();
            // Outset box with 3 units added on every side: a 10 by 20 box at (0,0) becomes (-3,-3)
            // with size 16 by 26.
            double mx = bbox.getX() - 3.0d;
            double my = bbox.getY() - 3.0d;
            double mw = bbox.getWidth() + 6.0d;
            double mh = bbox.getHeight() + 6.0d;
            Shape marker;
            switch (getStyle()) {
                case (byte) 0:
                    // Half-width of each arrowhead, capped at 3 and at a fifth of either side. For
                    // 16 by 26 it is 3; for a zero-size box (6 by 6 after the outset) it is 1.2.
                    double xo = Math.min(Math.min(0.2d * mw, 3.0d), Math.min(0.2d * mh, 3.0d));
                    double yo = xo;
                    GeneralPath path = new GeneralPath();
                    path.reset();
                    // Four three-point polylines, one at the middle of each side in the order top,
                    // right, bottom, left, each with its tip 3 units outside the box.
                    path.moveTo((float) (mx + (0.5d * mw) - xo), (float) my);
                    path.lineTo((float) (mx + (0.5d * mw)), (float) (my - 3.0d));
                    path.lineTo((float) (mx + (0.5d * mw) + xo), (float) my);
                    path.moveTo((float) (mx + mw), (float) (my + (0.5d * mh) - yo));
                    path.lineTo((float) ((mx + mw) + 3.0d), (float) (my + (0.5d * mh)));
                    path.lineTo((float) (mx + mw), (float) (my + (0.5d * mh) + yo));
                    path.moveTo((float) (mx + (0.5d * mw) + xo), (float) (my + mh));
                    path.lineTo((float) (mx + (0.5d * mw)), (float) ((my + mh) + 3.0d));
                    path.lineTo((float) ((mx + (0.5d * mw)) - xo), (float) (my + mh));
                    path.moveTo((float) mx, (float) (my + (0.5d * mh) + yo));
                    path.lineTo((float) (mx - 3.0d), (float) (my + (0.5d * mh)));
                    path.lineTo((float) mx, (float) (my + (0.5d * mh) - yo));
                    marker = path;
                    if (!z) {
                        break;
                    }
                case (byte) 1:
                    marker = new Rectangle2D.Double(mx, my, mw, mh);
                    if (!z) {
                        break;
                    }
                case (byte) 2:
                    // Corner arc is a quarter of the shorter side, kept within 2 to 8: 16 by 26
                    // gives 4, 6 by 6 gives 2, and 100 by 100 gives 8.
                    double arc = Math.min(8.0d, Math.max(2.0d, 0.25d * Math.min(mw, mh)));
                    marker = new RoundRectangle2D.Double(mx, my, mw, mh, arc, arc);
                    if (!z) {
                        break;
                    }
                default:
                    throw new IllegalStateException(new StringBuffer().append("Unsupported style: ").append(getStyle()).toString());
            }
            Color oldColor = gfx.getColor();
            Stroke oldStroke = gfx.getStroke();
            // If the hook returns false nothing is drawn, but color and stroke are still restored.
            if (prepareGraphics(context.getFlags(), context, gfx)) {
                gfx.draw(marker);
            }
            gfx.setStroke(oldStroke);
            gfx.setColor(oldColor);
        }
    }

    /**
     * Default hook: black with a default BasicStroke of width 1, and it always allows the draw.
     * Overrides can change color or stroke, or return false to skip the marker.
     */
    protected boolean prepareGraphics(RenderFlags flags, RenderContext context, Graphics2D gfx) {
        gfx.setColor(Color.BLACK);
        gfx.setStroke(this.stroke);
        return true;
    }
}
