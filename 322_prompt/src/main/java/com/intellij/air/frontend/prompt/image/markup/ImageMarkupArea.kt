/*
 * Integer rectangle for markup geometry, with derived edges, clipping against another rectangle
 * and construction from two fractional points.
 */
package com.intellij.air.frontend.prompt.image.markup

import kotlin.math.ceil
import kotlin.math.floor

/**
 * Целочисленный прямоугольник в координатах разметки.
 */
internal data class ImageMarkupArea(val x: Int, val y: Int, val width: Int, val height: Int) {
  val right: Int get() = x + width
  val bottom: Int get() = y + height

  val longEdge: Int get() = maxOf(width, height)
  /**
   * A zero or negative width or height counts as empty; intersect returns such an area for
   * rectangles that do not overlap.
   */
  val isEmpty: Boolean get() = width <= 0 || height <= 0

  /** Пересечение с другим прямоугольником; пустое, если прямоугольники не перекрываются. */
  fun intersect(other: ImageMarkupArea): ImageMarkupArea {
    val left = maxOf(x, other.x)
    val top = maxOf(y, other.y)
    // Width and height are clamped to zero, so they never go negative.
    return ImageMarkupArea(left, top,
                           maxOf(0, minOf(right, other.right) - left),
                           maxOf(0, minOf(bottom, other.bottom) - top))
  }

  companion object {
    /** Минимальный прямоугольник, покрывающий обе точки, с наружным округлением. */
    fun between(from: ImageMarkupPoint, to: ImageMarkupPoint): ImageMarkupArea {
      val left = floor(minOf(from.x, to.x)).toInt()
      val top = floor(minOf(from.y, to.y)).toInt()
      // For example, (1.5, 2.2) and (0.4, 3.7) give left 0, top 2, width 2 and height 2.
      return ImageMarkupArea(left, top,
                             ceil(maxOf(from.x, to.x)).toInt() - left,
                             ceil(maxOf(from.y, to.y)).toInt() - top)
    }
  }
}
