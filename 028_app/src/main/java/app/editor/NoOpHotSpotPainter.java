/*
 * Hot-spot painter whose paint method draws nothing and leaves the graphics untouched.
 */
package app.editor;

import java.awt.Graphics2D;

class NoOpHotSpotPainter implements HotSpotPainter {
    public void paintHotSpots(NodeView eh, Graphics2D g){}
}
