/*
 * Gives drag feedback as one horizontal line and a crosshair, both at the collection's current
 * coordinates. The line spans from the collection's x to the new mouse x and extends 60 beyond
 * each end. getBounds returns the rectangle to repaint for this drawing, computed from the same
 * coordinates, so it follows the collection as it moves.
 */
package app.graph.edit;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

import app.graph.geom.Coordinates;

/**
 * Draws a horizontal guide line through the collection's coordinates that reaches
 * past the new mouse coordinates, together with a crosshair at the collection's coordinates.
 */
class CoordinateMarker implements DragHandler {
    private final Coordinates newMouseCoordinates;
    private final ZOrderCollection collection;

    CoordinateMarker(ZOrderCollection collection, Coordinates newMouseCoordinates) {
        this.collection = collection;
        this.newMouseCoordinates = newMouseCoordinates;
    }

    @Override
    public void paint(Graphics2D g) {
        double extent = 60.0;
        double minX = Math.min(this.collection.getCoordinates().x, this.newMouseCoordinates.x);
        double maxX = Math.max(this.collection.getCoordinates().x, this.newMouseCoordinates.x);
        g.draw(new Line2D.Double(minX - extent, this.collection.getCoordinates().y, maxX + extent, this.collection.getCoordinates().y));
        Crosshair.draw(g, this.collection.getCoordinates().x, this.collection.getCoordinates().y);
    }

    @Override
    public Rectangle getBounds() {
        double extent = 60.0;
        double minX = Math.min(this.collection.getCoordinates().x, this.newMouseCoordinates.x);
        double maxX = Math.max(this.collection.getCoordinates().x, this.newMouseCoordinates.x);
        // For a collection x of 100 and a mouse x of 150, the line runs from 40 to 210. The
        // rectangle starts at 30 and is 180 wide, so it reaches 210, and it spans 20 above and
        // below the line's y.
        return new Rectangle(((int)(minX - extent - 10.0)), ((int)(this.collection.getCoordinates().y - 20.0)), ((int)(maxX - minX + 130.0)), 40);
    }
}
