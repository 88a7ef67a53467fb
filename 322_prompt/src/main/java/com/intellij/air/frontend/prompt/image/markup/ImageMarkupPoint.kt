package com.intellij.air.frontend.prompt.image.markup

import kotlin.math.hypot
import kotlin.ranges.coerceIn

// A point on the image, in its pixels.
data class ImageMarkupPoint(val x: Float, val y: Float) {

  // The distance to the given point in pixels.
  fun distanceTo(other: ImageMarkupPoint): Float = hypot(other.x - x, other.y - y)

  // The point forced inside the given area.
  fun within(area: ImageMarkupArea): ImageMarkupPoint {
    // Clamps each axis separately, so a point beyond a corner lands on that corner.
    return ImageMarkupPoint(
      x.coerceIn(area.x, area.right),
      y.coerceIn(area.y, area.bottom),
    )
  }
}
