/*
 * Turns SVG text into normalized markup together with its size and the rectangles of its
 * hyperlinks. Links are tagged first, which gives each anchor an id. The tagged text is then
 * parsed by usvg and written back out, and each anchor id is looked up for its stroke bounds.
 * Parse failures from usvg reach callers as IllegalArgumentException.
 */
package com.intellij.air.frontend.session.view.gui.diagrams

import com.intellij.air.frontend.svg.SvgLink
import com.intellij.air.frontend.svg.SvgNormalizer
import com.intellij.air.frontend.svg.SvgNormalizerOptions
import com.intellij.air.frontend.svg.SvgRawMarkupDocument
import com.intellij.air.frontend.svg.tagSvgLinks
import com.jetbrains.kusvg.USvg
import com.jetbrains.kusvg.USvgBoundsKind
import com.jetbrains.kusvg.USvgException
import java.awt.geom.Rectangle2D

/** Normalizes SVG documents with usvg and reports the bounds of their hyperlinks. */
internal class USvgNormalizer(options: SvgNormalizerOptions = SvgNormalizerOptions()) : SvgNormalizer {
  private val usvg = USvg.create(options.toUSvgOptions())

  /**
   * Volatile, so a close on one thread is visible to the check in normalize on another.
   */
  @Volatile
  private var closed = false

  override fun normalize(svg: String): SvgRawMarkupDocument {
    check(!closed) { "The SVG normalizer is closed" }
    val tagged = svg.tagSvgLinks()
    return try {
      // use closes the parsed document after markup, size and bounds are read, even when one of
      // them throws.
      usvg.parse(tagged.svg).use { document ->
        val size = document.size
        val markup = document.toSvg(WRITE_OPTIONS)
        SvgRawMarkupDocument.of(
          markup = markup,
          width = size.width.toFloat(),
          height = size.height.toFloat(),
          links = tagged.anchors.mapNotNull { anchor ->
            val bounds = document.bounds(anchor.id, USvgBoundsKind.STROKE) ?: return@mapNotNull null
            SvgLink(anchor.href, Rectangle2D.Double(bounds.x, bounds.y, bounds.width, bounds.height))
          },
        )
      }
    }
    catch (exception: USvgException) {
      throw IllegalArgumentException(exception.message, exception)
    }
  }

  override fun close() {
    closed = true
    usvg.close()
  }
}
