/*
 * Records a node's centre at construction. moveToAnchor later puts the node back there, and
 * restoreAnchor moves it to the origin and marks it dirty.
 */
package app.diagram.link;

final class DragAnchor implements u.algo.Anchored, AnchorMover {

    private final double anchorX;

    private final double anchorY;

    private final Node anchorNode;

    private final CanvasOwner owner;

    DragAnchor(CanvasOwner owner, Node reference) {
        this.owner = owner;

        // The centre is read only once, here, so later moves of the node do not change the anchor.
        anchorX = reference.getCenterX();
        anchorY = reference.getCenterY();
        anchorNode = reference;
    }

    public double getAnchorX() {
        return anchorX;
    }

    public double getAnchorY() {
        return anchorY;
    }

    public void restoreAnchor() {
        // Moves the node to (0, 0), not to the stored anchor, and marks it dirty, which
        // moveToAnchor does not.
        anchorNode.setLocation(0.0, 0.0);
        anchorNode.setDirty(true);
    }

    /**
     * Moves the node to the stored anchor location.
     */
    public void moveToAnchor() {
        anchorNode.setLocation(anchorX, anchorY);
    }
}
