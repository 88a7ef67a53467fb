/*
 * Loads raw SVG markup into a JSVG document once, then paints, hit-tests and rasterizes it through
 * an SvgPlacement, which is an offset in target pixels plus one uniform scale. The constructor
 * copies size and links from the markup, parses the markup with the filter and text preprocessors,
 * and then lays out text from the parsed document inside JSVG_FONT_CACHE, so parsing must come
 * before layout. scaleInto derives a placement from bounds, paint applies it as a translation
 * followed by a scale, linkAt inverts it, and toImage passes a negated region origin so that the
 * region fills the image.
 */
package com.intellij.air.frontend.svg

import com.github.weisj.jsvg.SVGDocument
import com.github.weisj.jsvg.view.ViewBox
import com.intellij.util.ui.ImageUtil
import com.intellij.util.ui.JBDimension
import java.awt.Color
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.geom.Dimension2D
import java.awt.image.BufferedImage
import kotlin.math.ceil
import org.jetbrains.annotations.ApiStatus

/** SVG loaded through JSVG. */
@ApiStatus.Internal
class LoadedSvgDocument(
  markup: SvgRawMarkupDocument,
) {

  /** Width in SVG coordinates. */
  val width: Float = markup.width

  /** Height in SVG coordinates. */
  val height: Float = markup.height

  private val document: SVGDocument

  /** Links, with bounds in SVG coordinates. */
  val links: List<SvgLink> = markup.links

  /** Laid out text. */
  val text: SvgTextLayout

  init {
    val svg = markup.svg
    val preprocessors: Array<SvgPreprocessor> = arrayOf(JSvgFilterProcessor, JSvgTextProcessor)
    document = loadJSvgDocument(svg, *preprocessors)
    text = JSVG_FONT_CACHE.renderNewDocument {
      layOutSvgText(document, width, height)
    }
  }

  /**
   * Rounds each side up so a fractional size still covers its last partial pixel, e.g. 10.2 by 4
   * gives 11 by 4.
   */
  fun getSize(): Dimension2D = JBDimension(ceil(width.toDouble()).toInt(), ceil(height.toDouble()).toInt(), true)

  /**
   * The scale comes from the width alone, e.g. bounds 200 wide over a width of 100 gives 2.0; a
   * zero width falls back to 1.0 instead of dividing by zero.
   */
  fun scaleInto(bounds: Rectangle): SvgPlacement {
    return SvgPlacement(
      x = bounds.x.toDouble(),
      y = bounds.y.toDouble(),
      scale = if (width > 0f) bounds.width.toDouble() / width else 1.0,
    )
  }

  fun paint(graphics: Graphics2D, placement: SvgPlacement) {
    val svgGraphics = graphics.create() as Graphics2D
    try {
      ImageUtil.applyQualityRenderingHints(svgGraphics)
      svgGraphics.translate(placement.x, placement.y)
      svgGraphics.scale(placement.scale, placement.scale)
      JSVG_FONT_CACHE.render {
        document.renderWithPlatform(JSvgTextPlatformSupport, svgGraphics, ViewBox(width, height))
      }
    }
    finally {
      svgGraphics.dispose()
    }
  }

  fun linkAt(placement: SvgPlacement, x: Int, y: Int): SvgLink? {
    if (links.isEmpty() || placement.scale <= 0.0) return null
    val svgX = (x - placement.x) / placement.scale
    val svgY = (y - placement.y) / placement.scale
    // Searching from the end lets later links win where their bounds overlap.
    return links.lastOrNull { link -> link.bounds.contains(svgX, svgY) }
  }

  /** Rasterizes the whole document at [scale]. */
  fun toImage(scale: Double, background: Color? = null): BufferedImage {
    require(scale.isFinite() && scale > 0) {
      "The scale of an SVG image must be positive and finite"
    }
    // At least one pixel, since a BufferedImage needs positive dimensions; e.g. a width of 10.2 at
    // scale 1.5 gives 16.
    val width = ceil(width * scale).toInt().coerceAtLeast(1)
    val height = ceil(height * scale).toInt().coerceAtLeast(1)
    return toImage(scale, Rectangle(0, 0, width, height), background)
  }

  /** Rasterizes [region], given in scaled pixels, at [scale]. */
  fun toImage(scale: Double, region: Rectangle, background: Color? = null): BufferedImage {
    require(scale.isFinite() && scale > 0) {
      "The scale of an SVG image must be positive and finite"
    }
    require(!region.isEmpty) {
      "The region of an SVG image must not be empty"
    }
    val image = BufferedImage(region.width, region.height, BufferedImage.TYPE_INT_ARGB)
    val graphics = image.createGraphics()
    try {
      if (background != null) {
        graphics.color = background
        graphics.fillRect(0, 0, image.width, image.height)
      }
      // The negated origin moves the region's top-left corner to image pixel 0,0, e.g. a region at
      // x 100 paints with a translation of -100.
      paint(graphics, SvgPlacement(x = -region.x.toDouble(), y = -region.y.toDouble(), scale = scale))
    }
    finally {
      graphics.dispose()
    }
    return image
  }

}
