/*
 * Grid-based snap rule that acts only while the GridModel has its grid enabled.
 */
package app.routing;

import java.awt.geom.Point2D;

import q.geom.Location;

class SnapBendRule extends SnapRule {

  private final GridModel owner;

  SnapBendRule(GridModel gridModel, double snapGridSize) {
    super(snapGridSize);
    this.owner = gridModel;
  }

  public byte snapPoint(Location initial, Point2D.Double p, byte snapStatus) {
    Point2D.Double point = p;
    // snap both coordinates to the grid
    if (owner.isGridEnabled()) {
      double initialX = initial.x;
      double initialY = initial.y;
      // The snapped values come from initial, not from p, so whatever p held before is
      // overwritten.
      point.x = owner.snapX(initialX);
      point.y = owner.snapY(initialY);
      snapStatus = 3;
    }
    return snapStatus;
  }

  /**
   * Passing depends only on the grid flag; both locations are ignored.
   */
  public boolean canPass(Location initial, Location next, byte snapStatus) {
    return owner.isGridEnabled();
  }

}
