/*
 * A fixed-coordinate constraint tied to a snap line from a SnapLineCollector. It can build a drag
 * handler that covers the range that the collector's leading and trailing mappers give.
 */
package app.graph.edit;

import java.awt.geom.Rectangle2D;
import app.geom.Coordinates;

class FixedSnapLineConstraint extends FixedCoordinateConstraint
{
  private final SnapLineCollector owner;
  private final Crosshair fixedSnapLine;
  
  FixedSnapLineConstraint(SnapLineCollector owner, double weight, DragHandler handler, boolean horizontal, double fixedValue, Object key, Crosshair fixedSnapLine)
  {
    super(weight, handler, horizontal, fixedValue, key);
    this.owner = owner;
    this.fixedSnapLine = fixedSnapLine;
  }
  




  /**
   * Takes the starting point's offset from the router origin and maps it through both mappers. It
   * builds a zero-width vertical rectangle at the leading mapper's x between the two mapped y
   * values. If the mappers give 40 and 10, the rectangle starts at y 10 with height 30.
   * fixedSnapLine must be a BoundedSnapLine, or the cast throws ClassCastException.
   */
  public DragHandler createDragHandler(EdgeRouter router, Coordinates transformedStartingPoint)
  {
    double dx = transformedStartingPoint.x - router.getOrigin().x;
    double dy = transformedStartingPoint.y - router.getOrigin().y;
    
    double minY = Math.min(SnapLineCollector.getLeadingMapper(owner).mapY(dy), SnapLineCollector.getTrailingMapper(owner).mapY(dy));
    

    double maxY = Math.max(SnapLineCollector.getLeadingMapper(owner).mapY(dy), SnapLineCollector.getTrailingMapper(owner).mapY(dy));
    

    double x = SnapLineCollector.getLeadingMapper(owner).mapX(dx);
    
    Rectangle2D.Double rectangle = new Rectangle2D.Double(x, minY, 0.0D, maxY - minY);
    return ((BoundedSnapLine)fixedSnapLine).createHandler(rectangle);
  }
}
