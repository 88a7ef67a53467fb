package app.view;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class CompositePaintable extends DiagramGraph implements Drawable {

    // Paints the realizers of the first node and the first edge.
    public void paint(Graphics2D graphics) {
        this.getNodeRealizer(this.firstNode()).paint(graphics);
        this.getEdgeRealizer(this.firstEdge()).paint(graphics);
    }

    /**
     * The bounds cover the whole graph, not just the two painted elements.
     */
    public Rectangle getBounds() {
        return this.getBoundingBox();
    }
}
