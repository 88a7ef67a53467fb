/*
 * Pins the dragged point's y to the anchor's y and sets flag bit 2; it matches only a move along x
 * from the anchor whose bit 2 was free.
 */
package app.ui.realizer;

import A.geom.Position;
import java.awt.geom.Point2D;

class VerticalBendHandle
extends DragConstraint {
    boolean verticalBend;
    private final SnapAnchor owner;

    VerticalBendHandle(SnapAnchor anchor, double d, Paintable painter) {
        super(d, painter);
        this.owner = anchor;
    }

    @Override
    public boolean matches(Position start, Position current, byte flags) {
        return this.verticalBend && current.x != this.owner.getLocation().x && current.y == this.owner.getLocation().y;
    }

    @Override
    public byte constrain(Position position, Point2D.Double point, byte flags) {
        // Records whether bit 2 was clear before this call: flags 1 gives true, flags 3 gives
        // false.
        this.verticalBend = (flags & 2) == 0;
        point.y = this.owner.getLocation().y;
        return (byte)(flags | 2);
    }
}
