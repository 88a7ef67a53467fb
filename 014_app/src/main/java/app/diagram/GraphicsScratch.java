/*
 * Bundles reusable geometry objects, coordinate buffers, two PathScratch holders and Swing
 * components, one bundle per thread, reached through current(). Every field is final, so the
 * objects stay fixed while users overwrite their contents.
 */
package app.diagram;

import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

class GraphicsScratch {
    static final ThreadLocal SCRATCH = new ScratchThreadLocal();

    /**
     * Returns the calling thread's instance from SCRATCH; all code on one thread shares it, so a
     * value left in a field can be overwritten by any later user on that thread.
     */
    public static GraphicsScratch current() {
        return (GraphicsScratch) SCRATCH.get();
    }

    public final AffineTransform transform = new AffineTransform();
    /**
     * Six floats, the array size PathIterator.currentSegment expects.
     */
    public final float[] coords = new float[6];
    public final JEditorPane htmlPane = new JEditorPane("text/html", "");
    public final JLabel labelComponent = new ScratchLabel();
    public final JPanel panel = new JPanel();

    public final Point2D.Double point1 = new Point2D.Double();
    public final Point2D.Double point2 = new Point2D.Double();
    public final Point2D.Double point3 = new Point2D.Double();

    public final Rectangle2D.Double rect1 = new Rectangle2D.Double();
    public final Rectangle2D.Double rect2 = new Rectangle2D.Double();

    public final Line2D.Double line = new Line2D.Double();
    public final Ellipse2D.Double ellipse = new Ellipse2D.Double();

    public final double[] pair = new double[2];
    public final PathScratch pathStateA = new PathScratch();
    public final PathScratch pathStateB = new PathScratch();
}
