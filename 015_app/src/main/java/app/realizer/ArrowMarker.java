package app.realizer;

import java.awt.Graphics2D;

/**
 * A marker icon with an arrow.
 */
class ArrowMarker extends Marker {

    /**
     * The hit area is painted first, so the clipped arrowhead is drawn over the white circle.
     */
    void drawDecorations(Graphics2D g) {
        drawHitArea(g);
        drawClipped(g);
    }

}
