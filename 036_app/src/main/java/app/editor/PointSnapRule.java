package app.editor;

import java.awt.geom.Point2D;

import app.geometry.GeoPoint;

/**
 * This rule lets the snapper of a {SnapController} move the
 * point and reports which coordinates were changed.
 */
class PointSnapRule extends BaseConstraint{

    private final SnapController controller;

    /**
     * Creates a new instance using the given {SnapController}.
     */
    PointSnapRule(SnapController controller, double defaultRange) {
        super(defaultRange);
        this.controller = controller;
    }

    /**
     * Snaps the point and adds 1 to the flags if x changed and
     * 2 if y changed.
     */
    public byte constrainPoint(GeoPoint localMove, Point2D.Double point, byte existingFlags) {
        double oldx = point.x;
        double oldy = point.y;
        // apply snapping
        SnapController.snapperOf(controller).snap(point);
        // Changes are found by exact double comparison on the point, which is modified in place.
        // Example: existing flags 1 and only y snapped gives 1 | 2 = 3.
        return (byte) ( (oldx != point.x ? 1 : 0) |
                        (oldy != point.y ? 2 : 0) |
                        (existingFlags));
    }

    /**
     * Never accepts a move.
     */
    public boolean isSatisfied(GeoPoint localMove, GeoPoint globalAnchor, byte thisFlags) {
        // Constant false regardless of the move, anchor or flags.
        return false;
    }
}
