package app.editor;

import java.awt.geom.Rectangle2D;

import app.geometry.GeoPoint;

class SnapLineRule extends FixedCoordinateRule {

    private final SnapLineProvider outer;
    private final SnapLine fixedSnapLine;

    SnapLineRule(SnapLineProvider outer, double defaultRange, Drawable realizer,
                 boolean horizontal, double coordInPlane,
                 Object target, SnapLine fixedSnapLine) {
        super(defaultRange,realizer,horizontal,coordInPlane,target);
        this.outer = outer;
        this.fixedSnapLine = fixedSnapLine;

    }
    /**
     * Creates a horizontal snap line drawable for the given drop point.
     */
    public Drawable createIndicator(ItemTarget handle, GeoPoint globalDrop) {
        // make globalDrop relative to the handle's origin
        double drop_x = globalDrop.x - handle.getOrigin().x;
        // Both drop coordinates are made relative to the handle origin before any mapping.
        double drop_y = globalDrop.y - handle.getOrigin().y;
        // determine horizontal bounds
        double top_zoomed = SnapLineProvider.sourceTransform(outer).mapX(drop_x);
        // The same x is mapped through both transforms, and the line spans between the two
        // results. Example: 40 and 10 give x 10 and width 30.
        double sides_zoomed = SnapLineProvider.targetTransform(outer).mapX(drop_x);

        // from left ...
        double x = Math.min(top_zoomed, sides_zoomed);
        // ... to right
        double width = Math.max(top_zoomed, sides_zoomed) - x;
        // vertical coordinate
        double y = SnapLineProvider.sourceTransform(outer).mapY(drop_y);
        // the line has no height
        double height = 0;
        // fixedSnapLine must be a RectSnapLine, otherwise the cast throws ClassCastException.
        return ((RectSnapLine)fixedSnapLine).createLine(new Rectangle2D.Double(x, y, width, height));
    }

}
