/*
 * Bundles reusable scratch objects for rendering and geometry work: a transform, points,
 * rectangles, shapes, Swing components and two buffers, all reached through current().
 */
package app.realizer;

import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

class RenderScratch
{
    static final ThreadLocal threadLocal = new ScratchFactory();

    public final AffineTransform transform = new AffineTransform();
    /**
     * Six entries, the size PathIterator.currentSegment needs for its coordinate output.
     */
    public final float[] matrix = new float[6];
    public final JEditorPane htmlPane = new JEditorPane("text/html", "");
    public final JLabel label = new BlankLabel();
    public final JPanel panel = new JPanel();

    public final Point2D.Double point1 = new Point2D.Double();
    public final Point2D.Double point2 = new Point2D.Double();
    public final Point2D.Double point3 = new Point2D.Double();
    public final Rectangle2D.Double bounds = new Rectangle2D.Double();
    public final Rectangle2D.Double clipBounds = new Rectangle2D.Double();
    public final Line2D.Double segment = new Line2D.Double();
    public final Ellipse2D.Double circle = new Ellipse2D.Double();

    public final double[] coords = new double[2];

    public final Buffer tempA = new Buffer();
    public final Buffer tempB = new Buffer();

    /**
     * Returns the instance held for the calling thread; because repeated calls on one thread
     * return the same fields, two users of one field on that thread overwrite each other's values.
     */
    public static RenderScratch current()
    {
        return (RenderScratch) threadLocal.get();
    }
}
