/*
 * Builds a flat snap rectangle along the owner's segment as it would lie after the drag and hands
 * it to the fixed snap line to produce the result.
 */
package app.editor;

import java.awt.geom.Rectangle2D;

class HorizontalSnapper extends LazySnapResult {
    public SnapResult snap(DragContext context, app.geom.Point targetPoint) {
        // The drag offset: original (10, 20) and target (15, 18) give dX 5 and dY -2.
        double dX = targetPoint.x - context.getOriginalPosition().x;
        double dY = targetPoint.y - context.getOriginalPosition().y;
        // Min and max keep the width non-negative whichever anchor lies further right, and the y
        // comes from the start anchor only, so the height is zero.
        double minX = Math.min(SegmentSnapper.getStartAnchor(owner).movedX(dX), SegmentSnapper.getEndAnchor(owner).movedX(dX));
        double maxX = Math.max(SegmentSnapper.getStartAnchor(owner).movedX(dX), SegmentSnapper.getEndAnchor(owner).movedX(dX));
        double y = SegmentSnapper.getStartAnchor(owner).movedY(dY);
        // fixedSnapLine must be a FixedSnapLine, or this cast throws ClassCastException.
        return ((FixedSnapLine) fixedSnapLine).createResult(new Rectangle2D.Double(minX, y, maxX - minX, 0.0D));
    }

    private final SnapLine fixedSnapLine;
    private final SegmentSnapper owner;

    HorizontalSnapper(SegmentSnapper owner, double priority, SnapResult guide, boolean autoClear, double weight, Object tag, SnapLine fixedSnapLine) {
        super(priority, guide, autoClear, weight, tag);
        this.owner = owner;
        this.fixedSnapLine = fixedSnapLine;
    }
}
