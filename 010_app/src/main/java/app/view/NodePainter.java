/*
 * Paints a realizer's selection decoration and its label onto a graphics context.
 */
package app.view;

import java.awt.Graphics2D;

public interface NodePainter {
    void paintSelection(RoutingFlags realizer, Graphics2D graphics);

    void paintLabel(RoutingFlags realizer, Graphics2D graphics);
}
