package app.editor;

import java.awt.geom.Point2D;

import app.geometry.GeoPoint;

/**
 * While the given {GraphEditor} has projection enabled, this rule
 * replaces both coordinates of the point with the projected
 * coordinates of the local move.
 */
class PointProjectionRule extends BaseConstraint{

    /**
     * Projection is queried on every call, so turning it on or off on the editor takes effect
     * immediately.
     */
    private final GraphEditor editor;

    /**
     * Creates a new rule operating on the given {GraphEditor}.
     */
    PointProjectionRule(GraphEditor editor, double defaultRange) {
        super(defaultRange);
        this.editor = editor;
    }

    /**
     * If the editor has projection enabled, this replaces x and y
     * and returns 3, otherwise it returns the original flags.
     */
    public byte constrainPoint(GeoPoint localMove, Point2D.Double point, byte flags) {
        // Returns 3 (bit 1 for x, bit 2 for y) instead of OR-ing the incoming flags. Any flags set
        // by earlier rules are dropped.
        if (editor.isProjectionEnabled()) {
            double w = editor.projectX(localMove.x);
            double h = editor.projectY(localMove.y);
            point.x = w;
            point.y = h;
            return 3;
        } else {
            return flags;
        }
    }

    /**
     * Accepts the move only while projection is enabled.
     */
    public boolean isSatisfied(GeoPoint localMove, GeoPoint globalAnchor, byte thisFlags) {
        // The move and anchor are ignored. The result depends only on the editor's projection
        // state.
        return editor.isProjectionEnabled();
    }

}
