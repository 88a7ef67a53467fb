package app.graph;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public class EdgePathChooser implements PathCalculator {

  public EdgePathChooser() {
  }

  /**
   * For loops, adds a point next to the node when there is none and uses the
   * loop path when exactly one point exists; otherwise uses the default path.
   */
  public byte calculatePath(final PathNode label, final PointList params, final GeneralPath path,
      final Point2D from, final Point2D to) {
    boolean singleEdge = false;
    // Non-loop edges always use the default path. Loops with two or more points also use it.
    if (label.getOwner().isLoop()) {
      if (params.isEmpty()) {
        final PathModel m = label.getNode();
        // The point goes above the node at y - 10 - extent. For example, y 50 with extent 20 gives
        // 20.
        label
        .addPoint(
            label.getLayout()
            .getX(m), label
            .getLayout()
            .getY(m)
            - 10.0
            - m.getExtent());
      }
      singleEdge = params.size() == 1;
    }
    if (singleEdge) {
      return PathCalculators.calculateLoopPath(label, path, from, to);
    } else {
      return PathCalculators.calculateDefaultPath(label, path, from, to);
    }
  }
}
