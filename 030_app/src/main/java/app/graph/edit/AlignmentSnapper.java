/*
 * Snaps a dragged point onto one axis of a reference alignment. constrain measures the drag offset
 * from the editor's drag start, asks the snap reference for the closest coordinates, and replaces
 * only y (type 0) or only x (type 1).
 */
package app.graph.edit;

import java.awt.geom.Point2D;
import w.geom.Coordinates;

/**
 * Snaps to vertical or horizontal alignment, depending on the given type.
 */
class AlignmentSnapper extends PointConstraint {

    private final SnapReference info;
    private final byte type;
    private final EdgeEditor editor;

    AlignmentSnapper(EdgeEditor editor, double snapTolerance, SnapReference info,
                     byte type) {
        super(snapTolerance);

        this.editor = editor;
        this.info = info;
        this.type = type;
    }

    /**
     * Never accepts, so this snapper acts only through constrain.
     */
    public boolean accepts(Coordinates from, Coordinates to, byte coordinateConstraint) {
        return false;
    }

    public byte constrain(Coordinates from, Point2D.Double to, byte coordinateConstraint) {
        final double x = to.x;
        final double y = to.y;
        // Offsets use the point as passed in, before any snapping below.
        final double dx = x - EdgeEditor.getDragStart(editor).x;
        final double dy = y - EdgeEditor.getDragStart(editor).y;

        final Coordinates closest = info.getClosest(dx, dy);

        final AxisSnapper axisSnapper = new AxisSnapper(EdgeEditor.getDragStart(editor), x, y);

        final Coordinates startPoint = info.getStart();

        // Any other type leaves the point unchanged.
        switch (type) {
            case 0:
                to.setLocation(x, axisSnapper.yAxis.snap(closest.getY() - startPoint.getY()));
                break;
            case 1:
                to.setLocation(axisSnapper.xAxis.snap(closest.getX() - startPoint.getX()), y);
                break;
        }

        // Bit 1 marks an x mismatch and bit 2 a y mismatch: dx equal and dy unequal gives 2, both
        // unequal gives 3.
        if (dx == closest.getX()) {
            return (byte) ((dy == closest.getY())
                    ? 0 : 2);
        }
        return (byte) ((dy == closest.getY())
                ? 1 : 3);
    }
}
