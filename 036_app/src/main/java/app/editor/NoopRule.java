package app.editor;

import java.awt.geom.Point2D;

import app.geometry.GeoPoint;

/**
 * This constraint changes no point and accepts no move.
 *
 */
class NoopRule extends BaseConstraint {

    /**
     * Changes no point and accepts no move.
     */
    NoopRule(double defaultRange, Drawable item) {
        super(defaultRange, item);
    }

    /**
     * Overridden to do nothing.
     */
    public byte constrainPoint(GeoPoint localMove, Point2D.Double currentPosition, byte existingFlags) {
        // Passes the incoming flags through unchanged.
        return existingFlags;
    }

    /**
     * Overridden to do nothing.
     */
    public boolean isSatisfied(GeoPoint localMove, GeoPoint globalAnchor, byte existingFlags) {
        // Constant false.
        return false;
    }

}
