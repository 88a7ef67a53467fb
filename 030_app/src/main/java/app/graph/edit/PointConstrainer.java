/*
 * Lets the editor's point adjuster move the point, then reports which coordinates it changed. Bit
 * 1 marks a changed x and bit 2 a changed y, ORed with the incoming constraint; a y-only change
 * with incoming 0 returns 2.
 */
package app.graph.edit;

import java.awt.geom.Point2D;
import w.geom.Coordinates;

/**
 * Constrains points by the point adjuster of an {@link EdgeEditor}.
 */
class PointConstrainer extends PointConstraint {
    private final EdgeEditor editor;

    PointConstrainer(EdgeEditor editor, double snapTolerance) {
        super(snapTolerance);
        this.editor = editor;
    }

    // overriden
    public boolean accepts(final Coordinates from, final Coordinates to,
                           final byte coordinateConstraint) {
        // Never accepts, so only constrain has an effect.
        return false;
    }

    // overriden
    public byte constrain(final Coordinates from, final Point2D.Double to,
                          final byte coordinateConstraint) {
        final double oldX = to.x;
        final double oldY = to.y;
        EdgeEditor.getPointAdjuster(editor).adjust(to);
        return (byte) (((oldX != to.x)
                ? 1 : 0)
                | ((oldY != to.y)
                ? 2 : 0) | coordinateConstraint);
    }
}
