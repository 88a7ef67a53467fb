package com.intellij.air.frontend.prompt.image.markup

/** Text size for the type tool, scaling with the image (a share of the long edge, at least [minimum] pixels). */
internal enum class ImageMarkupTextSize(private val share: Float, private val minimum: Float) {
  SMALL(0.014f, 12f),
  MEDIUM(0.020f, 16f),
  LARGE(0.028f, 22f);

  /**
   * For a 2000 px long edge, MEDIUM gives 2000 * 0.020 = 40 px. For a 500 px long edge it gives 10
   * px, which is raised to the 16 px minimum.
   */
  fun pixels(area: ImageMarkupArea): Float = maxOf(minimum, area.longEdge * share)
}
