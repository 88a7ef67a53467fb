/*
 * Pins the dragged point's x to the anchor's x and sets flag bit 1; it matches only a move along y
 * from the anchor whose bit 1 was free.
 */
package app.ui.realizer;

import A.geom.Position;
import java.awt.geom.Point2D;

class HorizontalBendHandle
extends DragConstraint {
    boolean horizontalBend;
    private final SnapAnchor owner;

    HorizontalBendHandle(SnapAnchor anchor, double d, Paintable painter) {
        super(d, painter);
        this.owner = anchor;
    }

    @Override
    public boolean matches(Position start, Position current, byte flags) {
        return this.horizontalBend && current.x == this.owner.getLocation().x && current.y != this.owner.getLocation().y;
    }

    @Override
    public byte constrain(Position position, Point2D.Double point, byte flags) {
        // Records whether bit 1 was clear before this call: flags 2 gives true, flags 3 gives
        // false.
        this.horizontalBend = (flags & 1) == 0;
        point.x = this.owner.getLocation().x;
        return (byte)(flags | 1);
    }
}
