/*
 * Creates an app.label.Painter for the given bounds rectangle.
 */
package app.canvas;

import app.label.Painter;
import java.awt.geom.Rectangle2D;

interface PainterFactory {

    Painter createPainter(Rectangle2D bounds);
}
