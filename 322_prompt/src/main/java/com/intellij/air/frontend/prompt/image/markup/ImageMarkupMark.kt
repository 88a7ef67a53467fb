/*
 * Models the marks drawn over an image as a closed set of immutable data classes, each reporting
 * through isVisible whether it is large or non-empty enough to keep.
 */
package com.intellij.air.frontend.prompt.image.markup

import kotlin.math.abs

sealed interface ImageMarkupMark {
  val isVisible: Boolean

  data class Stroke(
    val points: List<ImageMarkupPoint>,
    val color: ImageMarkupColor,
    val width: Float,
  ) : ImageMarkupMark {
    override val isVisible: Boolean get() = points.isNotEmpty()
  }

  data class Arrow(
    val start: ImageMarkupPoint,
    val end: ImageMarkupPoint,
    val color: ImageMarkupColor,
    val width: Float,
  ) : ImageMarkupMark {
    /**
     * For example, with width 3 the ends must be at least 6 apart, so a 5-unit drag is not
     * visible.
     */
    override val isVisible: Boolean get() = start.distanceTo(end) >= width * 2f
  }

  data class Box(
    val from: ImageMarkupPoint,
    val to: ImageMarkupPoint,
    val color: ImageMarkupColor,
    val width: Float,
  ) : ImageMarkupMark {
    /**
     * Both sides must span at least 2 units, so a flat drag along one axis fails.
     */
    override val isVisible: Boolean
      get() = abs(to.x - from.x) >= 2f && abs(to.y - from.y) >= 2f
  }

  data class Text(
    val origin: ImageMarkupPoint,
    val text: String,
    val color: ImageMarkupColor,
    val size: Float,
    val style: ImageMarkupTextStyle,
  ) : ImageMarkupMark {
    override val isVisible: Boolean get() = text.isNotBlank()
    val lines: List<String> get() = imageMarkupTextLines(text)

    fun finished(): Text? {
      // Trims trailing whitespace on each line and then the whole text, so text made only of
      // spaces or newlines yields null.
      val clean = copy(text = lines.joinToString(separator = "\n") { it.trimEnd() }.trimEnd())
      return clean.takeIf { it.isVisible }
    }
  }

  data class Blur(
    val from: ImageMarkupPoint,
    val to: ImageMarkupPoint,
    val block: Int,
  ) : ImageMarkupMark {
    override val isVisible: Boolean
      get() = abs(to.x - from.x) >= 2f && abs(to.y - from.y) >= 2f
  }
}
