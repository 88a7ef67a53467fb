/*
 * Snap target fixed at one stored point and tied to the SnapSource that created it.
 */
package app.editor;

import java.awt.geom.Point2D;

class FixedPointSnapper extends SnapTarget {
    /**
     * Ignores all arguments, copies the stored point into result and returns 3.
     */
    public byte getLocation(app.geom.Point location, Point2D.Double result, byte geometry) {
        result.x = point.getX();
        result.y = point.getY();
        return 3;
    }

    public boolean isAt(app.geom.Point proposedLocation, app.geom.Point currentLocation, byte geometry) {
        // Only currentLocation is checked, by exact coordinate equality.
        return currentLocation.x == point.getX() && currentLocation.y == point.getY();
    }

    SnapSource getOwner() {
        return owner;
    }

    private final SnapSource owner;
    private final app.geom.Point point;

    FixedPointSnapper(SnapSource owner, app.geom.Point point, SnapLabel label) {
        super(1.0D, label);
        this.owner = owner;
        this.point = point;
    }
}
