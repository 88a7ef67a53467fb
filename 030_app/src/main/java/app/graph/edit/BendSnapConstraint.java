/*
 * Constrains a dragged bend point by snapping it to nearby targets that PortFinder finds, given
 * how far the point has moved from the bend's initial coordinates. constrain moves the point onto
 * the snap result in place. accepts checks whether a candidate already lies where snapping would
 * put it. Both methods work out the same offset and snap radius, so they agree on every point.
 */
package app.graph.edit;

import java.awt.geom.Point2D;
import app.geom.Coordinates;

class BendSnapConstraint
  extends PointConstraint {
  private final Coordinates val$initialCoordinates;
  private final BendInfo val$bendInfo;
  private final PortFinder this$0;
  
  BendSnapConstraint(PortFinder finder, double weight, DragHandler handler, Coordinates initialCoordinates, BendInfo bendInfo)
  {
    // The weight and drag handler go to PointConstraint; the finder, start coordinates and bend
    // info are kept for each snap call.
    super(weight, handler);
    this$0 = finder;
    val$initialCoordinates = initialCoordinates;
    val$bendInfo = bendInfo;
  }
  
  /**
   * The offset from the initial coordinates picks the snap targets through val$bendInfo.forOffset.
   * The snap radius is divided by the view zoom, so a radius of 10 becomes 5 world units at zoom
   * 2.
   */
  public byte constrain(Coordinates current, Point2D.Double p, byte strategyMask) {
    double dx = p.x - val$initialCoordinates.x;
    double dy = p.y - val$initialCoordinates.y;
    Coordinates snapped = PortFinder.snap(this$0, p.x, p.y, PortFinder.getSnapRadius(this$0) / this$0.view.getZoom(), this$0.snapMode, val$bendInfo.forOffset(dx, dy));
    
    int result = 0;
    if ((p.x != snapped.x) || (p.y != snapped.y)) {
      // 3 sets both bits, 0x1 and 0x2, so both coordinates count as constrained. When the snap
      // leaves the point where it is, 0 is returned and p is left alone.
      result = 3;
      p.x = snapped.x;
      p.y = snapped.y;
    }
    return (byte)result;
  }
  
  /**
   * A candidate passes only if snapping it gives back an equal Coordinates, so points that would
   * still move are refused.
   */
  public boolean accepts(Coordinates current, Coordinates candidate, byte strategyMask) {
    double dx = candidate.x - val$initialCoordinates.x;
    double dy = candidate.y - val$initialCoordinates.y;
    return PortFinder.snap(this$0, candidate.x, candidate.y, PortFinder.getSnapRadius(this$0) / this$0.view.getZoom(), this$0.snapMode, val$bendInfo.forOffset(dx, dy)).equals(candidate);
  }
}
