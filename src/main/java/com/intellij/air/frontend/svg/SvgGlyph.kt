/*
 * Records one laid-out glyph as its transformed advance-by-height box and answers hit tests
 * against it. The box is built once from the transform, and its axis-aligned bounds are cached for
 * a quick rejection and for the distance helpers.
 */
package com.intellij.air.frontend.svg

import java.awt.Shape
import java.awt.geom.AffineTransform
import java.awt.geom.NoninvertibleTransformException
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import kotlin.math.max
import org.jetbrains.annotations.ApiStatus

/**
 * A glyph and the box it covers after [transform].
 */
@ApiStatus.Internal
class SvgGlyph(
  val text: String,
  val fontSize: Double,
  val lineStart: Boolean,
  private val transform: AffineTransform,
  private val advance: Double,
  ascent: Double,
  descent: Double,
) {

  // The advance by ascent plus descent area, not the ink bounds.
  val box: Shape = transform.createTransformedShape(Rectangle2D.Double(0.0, -ascent, advance, ascent + descent))

  private val bounds: Rectangle2D = box.bounds2D

  /**
   * Tests the cheap bounds first, so the exact Shape test runs only for points inside them.
   */
  internal fun contains(x: Double, y: Double): Boolean {
    return bounds.contains(x, y) && box.contains(x, y)
  }

  /**
   * Maps the point back into glyph space, where x runs along the advance, e.g. advance 10 and a
   * mapped x of 6 gives true; a non-invertible transform yields false.
   */
  internal fun isPastMiddle(x: Double, y: Double): Boolean {
    val point = try {
      transform.inverseTransform(Point2D.Double(x, y), null)
    }
    catch (exception: NoninvertibleTransformException) {
      return false
    }
    return point.x > advance / 2
  }

  /**
   * Zero when x lies within the bounds, otherwise the gap to the nearer edge, e.g. bounds 10 to 20
   * with x 5 gives 5.
   */
  internal fun horizontalDistanceTo(x: Double): Double {
    return max(bounds.minX - x, max(0.0, x - bounds.maxX))
  }

  internal fun verticalDistanceTo(y: Double): Double {
    return max(bounds.minY - y, max(0.0, y - bounds.maxY))
  }

}
