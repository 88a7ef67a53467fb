package app.editor;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * Strategy for painting an edge's path.
 */
public interface PathPainter {
    /**
     * Paints the already built path gp for realizer onto gfx.
     */
    void paintPath(EdgeView realizer, PaintState state, GeneralPath gp, Graphics2D gfx);
}
