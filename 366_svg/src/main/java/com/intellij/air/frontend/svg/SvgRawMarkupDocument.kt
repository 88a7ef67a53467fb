package com.intellij.air.frontend.svg

import org.jetbrains.annotations.ApiStatus

/**
 * A raw SVG markup document with its size and hyperlink areas.
 */
@ApiStatus.Internal
interface SvgRawMarkupDocument {
  val width: Float
  val height: Float

  val svg: String

  /** The rectangular areas that act as `<a>` hyperlinks. */
  val links: List<SvgLink>

  companion object {
    // Lets Java callers write SvgRawMarkupDocument.of(...) directly.
    @JvmStatic
    fun of(
      svg: String,
      width: Float,
      height: Float,
      links: List<SvgLink> = emptyList(),
    ): SvgRawMarkupDocument {
      // Markup that is empty or only whitespace is rejected.
      require(!svg.isBlank()) { "svg must not be blank" }
      requirePositive("width", width)
      requirePositive("height", height)
      return SimpleSvgMarkupDocument(svg, width, height, links)
    }
  }
}
