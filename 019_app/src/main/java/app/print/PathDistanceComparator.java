/*
 * Orders GeneralPath objects by walking both paths in step, transformed and flattened to line
 * segments with flatness 1.0, and comparing each segment's point distance to the pivot. The first
 * unequal distance decides, and the nearer path sorts first. The cur1 and cur2 buffers are
 * overwritten on every call.
 */
package app.print;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.Comparator;
import app.geom.PivotPoint;

/**
 * A comparator that compares paths segment by segment by their distance to a pivot point.
 */
class PathDistanceComparator implements Comparator {
  private final PathPivotHelper helper;
  private final AffineTransform transform;
  private final double[] cur1;
  private final double[] cur2;
  private final PivotPoint pivot;

  /**
   * Creates a new comparator with the specified properties.
   */
  PathDistanceComparator(
          final PathPivotHelper helper,
          final AffineTransform transform,
          final double[] cur1,
          final double[] cur2,
          final PivotPoint pivot) {
    this.helper = helper;
    this.transform = transform;
    this.cur1 = cur1;
    this.cur2 = cur2;
    this.pivot = pivot;
  }

  public int compare(Object o1, Object o2) {
    boolean flag = DragRealizer.flag;
    final GeneralPath p1 = (GeneralPath) o1;
    final GeneralPath p2 = (GeneralPath) o2;
    final PathIterator it1 = p1.getPathIterator(transform, 1.0d);
    final PathIterator it2 = p2.getPathIterator(transform, 1.0d);
    while (!it1.isDone()) {
      if (flag)
        break;
      // When p2 runs out while p1 still has segments, p1 sorts first.
      if (it2.isDone()) {
        return -1;
      }
      it1.currentSegment(cur1);
      it2.currentSegment(cur2);
      final double d1 = PathPivotHelper.distance(helper, cur1[0], cur1[1], pivot.x, pivot.y);
      final double d2 = PathPivotHelper.distance(helper, cur2[0], cur2[1], pivot.x, pivot.y);
      if (d1 < d2) {
        return -1;
      }
      if (d1 > d2) {
        return 1;
      }
      it1.next();
      it2.next();
      if (flag)
        break;
    }
    // Reached once p1 is exhausted or the flag breaks out. Equal lengths give 0, and a longer p2
    // gives 1. For example, p1 with three equal-distance segments against p2 with two returns -1,
    // so longer paths sort first.
    if (it2.isDone()) {
      return 0;
    } else {
      return 1;
    }
  }
}
