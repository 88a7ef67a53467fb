package app.editor;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * Interface for painting a path.
 */
public interface Tl {
    /**
     * Paints the given path.
     *
     * @param path path to paint
     * @param g graphics to paint on
     */
    void paintPath(EdgeView viewHandler, EdgeModel edge, GeneralPath path, Graphics2D g);
}
