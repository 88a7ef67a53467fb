/*
 * Cubic Bézier path segment holding two control points and an end point in x1..y3. The start is
 * the path's current point, as GeneralPath.curveTo uses it. Its methods export the three points to
 * double or float arrays, optionally run through an affine transform, or append them to a
 * GeneralPath. Each copy returns 3, the number of points written.
 */
package app.overview;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

final class CubicCurveSegment extends PathSegment {

  double x1;
  double y1;
  double x2;
  double y2;
  double x3;
  double y3;

  public int getSegmentType() {
    return 2;
  }

  /**
   * Fills six slots in control-point, control-point, end order, so vec needs a length of at least
   * 6.
   */
  public int copyTo(final double[] vec) {
    vec[0] = this.x1;
    vec[1] = this.y1;
    vec[2] = this.x2;
    vec[3] = this.y2;
    vec[4] = this.x3;
    vec[5] = this.y3;
    return 3;
  }

  public void appendTo(final GeneralPath path) {
    // Coordinates are narrowed to float here, so very large or finely spaced values can lose
    // precision.
    path.curveTo((float) this.x1, (float) this.y1, (float) this.x2, (float) this.y2, (float) this.x3, (float) this.y3);
  }

  public int copyToFloat(final float[] vec) {
    vec[0] = (float) this.x1;
    vec[1] = (float) this.y1;
    vec[2] = (float) this.x2;
    vec[3] = (float) this.y2;
    vec[4] = (float) this.x3;
    vec[5] = (float) this.y3;
    return 3;
  }

  /**
   * Copies the points and then transforms them in place inside the caller's array, so vec both
   * receives the points and holds the result.
   */
  int copyTransformedFloat(final float[] vec, final AffineTransform tx) {
    vec[0] = (float) this.x1;
    vec[1] = (float) this.y1;
    vec[2] = (float) this.x2;
    vec[3] = (float) this.y2;
    vec[4] = (float) this.x3;
    vec[5] = (float) this.y3;
    tx.transform(vec, 0, vec, 0, 3);
    return 3;
  }

  int copyTransformed(final double[] vec, final AffineTransform tx) {
    vec[0] = this.x1;
    vec[1] = this.y1;
    vec[2] = this.x2;
    vec[3] = this.y2;
    vec[4] = this.x3;
    vec[5] = this.y3;
    tx.transform(vec, 0, vec, 0, 3);
    return 3;
  }
}
