/*
 * Handle tied to an EdgeEndpoints owner; its painter is placed by the pointer's offset from an
 * anchor.
 */
package app.ui.realizer;

import A.geom.Position;

class ArrowSegmentHandle extends OffsetHandle {
    private final EdgeEndpoints owner;

    ArrowSegmentHandle(EdgeEndpoints edgeEndpoints, double d, Paintable painter, boolean bl, double d2, Object object) {
        super(d, painter, bl, d2, object);
        this.owner = edgeEndpoints;
    }

    @Override
    public Paintable createPainter(HandleAnchor anchor, Position position) {
        // The offset is position minus anchor location: anchor (10, 20) and position (13, 18) give
        // (3, -2).
        double d = position.x - anchor.getLocation().x;
        double d2 = position.y - anchor.getLocation().y;
        return new OffsetPainter(this, d, d2);
    }

    static EdgeEndpoints getOwner(ArrowSegmentHandle handle) {
        return handle.owner;
    }
}
