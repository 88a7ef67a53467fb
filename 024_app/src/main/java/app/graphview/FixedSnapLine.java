/*
 * Snap-line candidate whose bounds come from a fixed RangeSnapLine, given a zero-width vertical
 * rectangle built from a transformed point.
 */
package app.graphview;

import java.awt.geom.Rectangle2D;

class FixedSnapLine extends SnapLineCandidate {

  private final SnapLine fixedSnapLine;
  private final SnapLineManager owner;

  FixedSnapLine(SnapLineManager owner, double gap, PortResult bounds, boolean dynamic, double offset, Object anchor, SnapLine portCalc) {
    super(gap, bounds, dynamic, offset, anchor);
    this.owner = owner;
    fixedSnapLine = portCalc;
  }

  /**
   * Offsets p by the item position, takes x from the source transform only, and spans y between
   * the source- and target-transformed values, e.g. transformed y values 30 and 10 give y 10 with
   * height 20.
   */
  public PortResult computeSnapBounds(SnapItem hiddenA, app.geom.Coordinate p) {
    double afterZoomLineX = p.x - hiddenA.getPosition().x;
    double afterZoomLineY = p.y - hiddenA.getPosition().y;
    double afterZoomYMin = Math.min(SnapLineManager.getSourceTransform(owner).transformY(afterZoomLineY), SnapLineManager.getTargetTransform(owner).transformY(afterZoomLineY));
    double afterZoomYMax = Math.max(SnapLineManager.getSourceTransform(owner).transformY(afterZoomLineY), SnapLineManager.getTargetTransform(owner).transformY(afterZoomLineY));
    double afterZoomXStart = SnapLineManager.getSourceTransform(owner).transformX(afterZoomLineX);
    // zero-width vertical range between both transformed y values
    return ((RangeSnapLine)fixedSnapLine).createResult(new Rectangle2D.Double(
        afterZoomXStart, afterZoomYMin, 0.0, afterZoomYMax - afterZoomYMin));
  }
}
