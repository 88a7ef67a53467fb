package app.editor;

import java.awt.Graphics2D;

/**
 * A hot spot painter that paints nothing.
 */
class EmptyHotSpotPainter implements NodeHotSpotPainter {

    /**
     * Draws nothing and leaves the graphics context untouched.
     */
    public void paintHotSpots( final NodeView v, final Graphics2D graphics ) {
        // do nothing
    }

}
