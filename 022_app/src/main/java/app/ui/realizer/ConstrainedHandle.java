/*
 * Grid constraint: while the SnapGrid is enabled, it replaces the point with the grid's snapped x
 * and y of the given position.
 */
package app.ui.realizer;

import A.geom.Position;
import java.awt.geom.Point2D;

class ConstrainedHandle extends DragConstraint {
    private final SnapGrid owner;

    ConstrainedHandle(SnapGrid grid, double d) {
        super(d);
        this.owner = grid;
    }

    public byte constrain(Position position, Point2D.Double point, byte flags) {
        if (this.owner.isEnabled()) {
            // Snapping reads from position, not point, and overwrites both coordinates, returning
            // 3; when the grid is disabled, flags pass through unchanged.
            double d = position.x;
            double d2 = position.y;
            double d3 = this.owner.snapX(d);
            double d4 = this.owner.snapY(d2);
            point.x = d3;
            point.y = d4;
            return (byte)3;
        }
        return flags;
    }

    public boolean matches(Position start, Position current, byte flags) {
        return this.owner.isEnabled();
    }
}
