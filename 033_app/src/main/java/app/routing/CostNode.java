/*
 * Pairs two RouteAnchor endpoints with a cost, and orders instances by comparing those costs
 * through Numbers.compare.
 */
package app.routing;

import q.util.Numbers;

final class CostNode implements Comparable {

  private final RouteAnchor pointA;
  private final RouteAnchor pointB;
  final double cost;
  
  protected CostNode(double cost, RouteAnchor pointA,
      RouteAnchor pointB) {
    this.cost = cost;
    this.pointA = pointA;
    this.pointB = pointB;
  }

  public Paintable getRoute() {
    return null;
  }

  public SnapRule createHandler(boolean maybeSamePath) {
    // The handler receives this node, a fixed 0.5, the caller's flag and the cost; the two
    // remaining arguments are passed as null.
    return new CostSnapRule(this, 0.5d, null, maybeSamePath, cost, null);
  }

  public int compareTo(Object other) {
    // Throws ClassCastException when compared with anything other than a CostNode.
    CostNode routeCost = (CostNode) other;
    return Numbers.compare(cost, routeCost.cost);
  }  

  static RouteAnchor getPointA(CostNode rc) {
    return rc.pointA;
  }

  static RouteAnchor getPointB(CostNode rc) {
    return rc.pointB;
  }
}
