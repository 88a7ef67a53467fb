/*
 * A single callback that receives each Line2D it is handed.
 */
package app.canvas;

import java.awt.geom.Line2D;

/** Accepts lines. */
interface
LineConsumer {
    void accept (Line2D geometry);
}
