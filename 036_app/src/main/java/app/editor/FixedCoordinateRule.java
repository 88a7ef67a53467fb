package app.editor;

import java.awt.geom.Point2D;

import app.geometry.GeoPoint;

/**
 * This constraint uses a fixed x or y value to determine valid moves
 * of an item.
 *
 */
class FixedCoordinateRule extends BaseConstraint {

    private final double fixedValue;
    private final boolean horizontal;

    /**
     * Creates a new FixedCoordinateRule with the given properties
     */
    public FixedCoordinateRule(double defaultRange, Drawable parent, boolean horizontal, double fixed, Object target) {
        // Despite its name, horizontal = true fixes the x coordinate.
        super(defaultRange, parent, target);
        this.horizontal = horizontal;
        this.fixedValue = fixed;
    }

    /**
     * Always replaces the x or y value with the mandated fixed value.
     */
    public byte constrainPoint(GeoPoint localMove, Point2D.Double point, byte flags) {
        if (horizontal) { // replace x value of given point
            point.x = fixedValue;
            // Keeps the incoming flags and adds bit 1 for x. Bit 2 is added for y below.
            return (byte)(1 | flags);
        } else {
            point.y = fixedValue;
            return (byte)(2 | flags);
        }
    }

    /**
     * The move is only valid if the anchor has the fixed value for
     * the coordinate which has been fixed in this rule.
     */
    public boolean isSatisfied(GeoPoint localMove, GeoPoint globalAnchor, byte existingFlags) {
        // Exact double equality, so an anchor that differs only by rounding is rejected.
        if (horizontal) {
            return globalAnchor.x == fixedValue;
        } else {
            return globalAnchor.y == fixedValue;
        }
    }
}
