package app.editor;

import app.geometry.GeoPoint;

/**
 * A fixed coordinate rule that creates a {BendItem} for a drop point.
 */
class EdgeBendRule extends FixedCoordinateRule {

    private final BendOwner outer;

    EdgeBendRule(BendOwner outer, double defaultRange, Drawable realizer, boolean horizontal, double coordInPlane, Object target) {
        super(defaultRange,realizer,horizontal,coordInPlane,target);
        this.outer = outer;

    }
    /**
     * Creates a new {BendItem} for the drop point relative to the
     * handle's origin.
     */
    public Drawable createIndicator(ItemTarget handle, GeoPoint globalDrop) {
        // make globalDrop relative to the handle's origin
        double drop_x = globalDrop.x - handle.getOrigin().x;
        // The bend position is relative to the handle origin, not global.
        double drop_y = globalDrop.y - handle.getOrigin().y;
        // This rule is passed as the bend's owner.
        return new BendItem(this,drop_x, drop_y);
    }

    /**
     * Gives package code access to the rule's owner.
     */
    static BendOwner outerOf(EdgeBendRule rule) {
        return rule.outer;
    }

}
