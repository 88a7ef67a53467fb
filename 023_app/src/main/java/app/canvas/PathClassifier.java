/*
 * One callback that computes a byte style from segment geometry, path points, a GeneralPath and
 * the path's start and end points.
 */
package app.canvas;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public interface PathClassifier {
    byte computeStyle(SegmentGeometry geometry, PathPoints points, GeneralPath path, Point2D startPoint, Point2D endPoint);
}
