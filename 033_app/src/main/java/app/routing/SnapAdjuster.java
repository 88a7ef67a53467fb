package app.routing;

import java.awt.geom.Point2D;

import q.geom.Location;

class SnapAdjuster extends SnapRule {
  
  private final SnapController owner;
  
  /**
   * A constructor.
   *
   * @param snapDistance snap distance
   */
  SnapAdjuster(SnapController snapController, double snapDistance) {
    super(snapDistance);
    owner = snapController;
  }

  /**
   * Adjust points.
   *
   * @param initial initial node
   * @param point response point to adjust
   * @param flags flag bits
   * @return the given flags plus a bit for each changed coordinate
   */
  public byte snapPoint(Location initial, Point2D.Double point, byte flags) {
    double x = point.x;
    double y = point.y;
    SnapController.getPointSnapper(owner).snap(point);
    return (byte) (
          (x != point.x ? 1 : 0) |
          (y != point.y ? 2 : 0) |
          flags);
  }

  /**
   * This rule never passes any pair.
   */
  public boolean canPass(Location first, Location second, byte flags) {
    return false;
  }
}
