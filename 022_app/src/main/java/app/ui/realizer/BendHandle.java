/*
 * Drag constraint for a bend that snaps the dragged point through its BendEditor, passing the bend
 * info adjusted by the drag offset from the bend's initial coordinates.
 */
package app.ui.realizer;

import A.geom.Position;
import java.awt.geom.Point2D;

class BendHandle
extends DragConstraint {
    private final Position initialCoordinates;
    private final BendInfo bendInfo;
    private final BendEditor owner;

    BendHandle(BendEditor editor, double d, Paintable painter, Position initial, BendInfo info) {
        super(d, painter);
        this.owner = editor;
        this.initialCoordinates = initial;
        this.bendInfo = info;
    }

    @Override
    public byte constrain(Position position, Point2D.Double point, byte flags) {
        double d = point.x - this.initialCoordinates.x;
        double d2 = point.y - this.initialCoordinates.y;
        // The snap distance is divided by the zoom to turn it into world units: a distance of 8 at
        // zoom 2 allows snapping within 4.
        Position snapped = BendEditor.snapPoint(this.owner, point.x, point.y, BendEditor.getSnapDistance(this.owner) / this.owner.view.getZoom(), this.owner.snapMode, this.bendInfo.atOffset(d, d2));
        // Incoming flags are discarded; the result is 3 when snapping moved the point and 0 when
        // it stayed.
        flags = (byte)0;
        if (point.x != snapped.x || point.y != snapped.y) {
            flags = (byte)3;
            point.x = snapped.x;
            point.y = snapped.y;
        }
        return flags;
    }

    @Override
    public boolean matches(Position start, Position current, byte flags) {
        double d = current.x - this.initialCoordinates.x;
        double d2 = current.y - this.initialCoordinates.y;
        // Matches only when current is already a snapped position, so snapping it again leaves it
        // unchanged.
        return BendEditor.snapPoint(this.owner, current.x, current.y, BendEditor.getSnapDistance(this.owner) / this.owner.view.getZoom(), this.owner.snapMode, this.bendInfo.atOffset(d, d2)).equals(current);
    }
}
