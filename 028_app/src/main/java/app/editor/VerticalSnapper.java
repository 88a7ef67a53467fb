/*
 * Builds a zero-width snap rectangle along the owner's segment as it would lie after the drag and
 * hands it to the fixed snap line to produce the result.
 */
package app.editor;

import java.awt.geom.Rectangle2D;

class VerticalSnapper extends LazySnapResult {
    public SnapResult snap(DragContext context, app.geom.Point targetPoint) {
        // The drag offset: original (10, 20) and target (15, 18) give dX 5 and dY -2.
        double dX = targetPoint.x - context.getOriginalPosition().x;
        double dY = targetPoint.y - context.getOriginalPosition().y;
        // Min and max keep the height non-negative whichever anchor lies lower, and the x comes
        // from the start anchor only, so the width is zero.
        double minY = Math.min(SegmentSnapper.getStartAnchor(owner).movedY(dY), SegmentSnapper.getEndAnchor(owner).movedY(dY));
        double maxY = Math.max(SegmentSnapper.getStartAnchor(owner).movedY(dY), SegmentSnapper.getEndAnchor(owner).movedY(dY));
        double x = SegmentSnapper.getStartAnchor(owner).movedX(dX);
        // fixedSnapLine must be a FixedSnapLine, or this cast throws ClassCastException.
        return ((FixedSnapLine) fixedSnapLine).createResult(new Rectangle2D.Double(x, minY, 0.0D, maxY - minY));
    }

    private final SnapLine fixedSnapLine;
    private final SegmentSnapper owner;

    VerticalSnapper(SegmentSnapper owner, double priority, SnapResult guide, boolean autoClear, double weight, Object tag, SnapLine fixedSnapLine) {
        super(priority, guide, autoClear, weight, tag);
        this.owner = owner;
        this.fixedSnapLine = fixedSnapLine;
    }
}
