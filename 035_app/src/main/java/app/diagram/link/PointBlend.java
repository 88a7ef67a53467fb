/*
 * Takes the positions of two geometries at construction. interpolate sets currentX and currentY to
 * a weighted sum of the start and end points, and the owning Canvas serves as the anchor.
 */
package app.diagram.link;

final class PointBlend implements Positioned {
    private final Canvas owner;

    private final double startX;

    private final double startY;

    private final double endX;

    private final double endY;

    double currentX;

    double currentY;

    public Anchor getAnchor() {
        return owner;
    }

    PointBlend(Canvas owner, u.geom.Geometry sourceNode, u.geom.Geometry targetNode) {
        this.owner = owner;
        startX = sourceNode.getX();
        startY = sourceNode.getY();
        // The current point starts at the source position until interpolate is called.
        currentX = startX;
        currentY = startY;
        endX = targetNode.getX();
        endY = targetNode.getY();
    }

    /**
     * Sets the current point to the weighted sum of the start and end points.
     */
    void interpolate(double sourceEffect, double targetEffect) {
        // Weights are not normalised: 0.75 and 0.25 with start (0, 0) and end (100, 40) give (25,
        // 10), while 1 and 1 give (100, 40).
        currentX = sourceEffect * startX + targetEffect * endX;
        currentY = sourceEffect * startY + targetEffect * endY;
    }
}
