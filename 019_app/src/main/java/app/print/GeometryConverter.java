package app.print;

import app.geom.PivotPoint;

/**
 * Converts between pivot points and paint states.
 */
public interface GeometryConverter {
    /**
     * Returns the pivot point at which the given state is painted.
     */
    PivotPoint toPaint(PaintSpec instance, PaintState state);
    PaintState toState(DragRealizer normalizedNodeBounds, PivotPoint geom);
}
