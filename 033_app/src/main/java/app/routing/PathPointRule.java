/*
 * Snap rule that ties points to the path points the owning RouteEditor finds within its snap
 * tolerance.
 */
package app.routing;

import java.awt.geom.Point2D;

import q.geom.Location;

class PathPointRule extends SnapRule {
  
  private final RouteEditor owner;
  
  /**
   * Constructs a snap check.
   *
   * @param snapGridSize snap distance
   */
  PathPointRule(RouteEditor routerFigurePadding, double snapGridSize) {
    super(snapGridSize);
    this.owner = routerFigurePadding;
  }

  /**
   * Passes only when a path point lies near first and equals second; when no point is found it
   * fails.
   */
  public boolean canPass(Location first, Location second, byte snapStatus) {
    Location inPathPoint = 
      RouteEditor.findPathPoint(
            owner,
            first.x,
            first.y,
            RouteEditor.getSnapTolerance(owner));
    return inPathPoint != null && inPathPoint.equals(second);
  }

  /**
   * Moves p onto the path point found near second and reports status 3; otherwise p and the
   * incoming status are returned untouched.
   */
  public byte snapPoint(Location second, Point2D.Double p, byte snapStatus) {
    Location inPathPoint = 
      RouteEditor.findPathPoint(
            owner,
            second.x,
            second.y,
            RouteEditor.getSnapTolerance(owner));
    if (inPathPoint != null) {
      p.x = inPathPoint.x;
      p.y = inPathPoint.y;
      snapStatus = 3;
    }
    return snapStatus;
  }
}
