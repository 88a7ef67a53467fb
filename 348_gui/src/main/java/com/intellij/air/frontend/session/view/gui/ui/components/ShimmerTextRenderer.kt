/*
 * Draws a line of text with a moving shimmer band. The text is pre-rendered twice, in the base
 * color and in the highlight color, into padded ARGB images. Each paint rebuilds a scratch image
 * from the highlight layer, masked by a gradient built from progress. It then draws the base image
 * with that masked highlight on top. Callers should check isValidFor before reusing an instance,
 * because the cached images depend on every constructor input and on the target's rendering hints.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.util.ui.ImageUtil
import com.intellij.util.ui.StartupUiUtil
import java.awt.AlphaComposite
import java.awt.Color
import java.awt.Font
import java.awt.Graphics2D
import java.awt.image.BufferedImage

internal class ShimmerTextRenderer(
  g: Graphics2D,
  private val text: String,
  private val font: Font,
  baseColor: Color,
  highlightColor: Color,
  private val scale: Float,
  private val textWidth: Int,
  private val visibleTextWidth: Int,
) {
  private val baseRgb = baseColor.rgb
  private val highlightRgb = highlightColor.rgb
  private val textHints = ShimmerTextHints(g)
  private val ascent = g.getFontMetrics(font).ascent
  /**
   * Images are pad pixels wider on each side and the text is drawn at x = pad, so edge glyph
   * overhang is not clipped. For example, visibleTextWidth 100 gives imageWidth 104, and paint
   * draws at x - pad.
   */
  private val pad = 2
  val imageWidth = visibleTextWidth + pad * 2
  private val imageHeight = g.getFontMetrics(font).height
  /**
   * Kotlin initializes properties in declaration order, so these must stay below imageWidth,
   * imageHeight, ascent and textHints, which renderTextImage reads.
   */
  private val baseImage = renderTextImage(g, baseColor)
  private val highlightImage = renderTextImage(g, highlightColor)
  private val scratch: BufferedImage = ImageUtil.createImage(g, imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB)

  fun isValidFor(
    g: Graphics2D,
    text: String,
    font: Font,
    baseColor: Color,
    highlightColor: Color,
    scale: Float,
    textWidth: Int,
    visibleTextWidth: Int,
  ): Boolean {
    // Colors are compared by their packed ARGB ints rather than by instance.
    return this.text == text &&
      this.font == font &&
      baseRgb == baseColor.rgb &&
      highlightRgb == highlightColor.rgb &&
      this.scale == scale &&
      this.textWidth == textWidth &&
      this.visibleTextWidth == visibleTextWidth &&
      textHints.matches(g)
  }

  fun paint(g: Graphics2D, x: Int, baseline: Int, progress: Float) {
    val sg = scratch.createGraphics()
    try {
      // Clear resets every pixel, alpha included; without it the previous frame's masked highlight
      // would remain under this one.
      sg.composite = AlphaComposite.Clear
      sg.fillRect(0, 0, imageWidth, imageHeight)

      sg.composite = AlphaComposite.SrcOver
      StartupUiUtil.drawImage(sg, highlightImage, 0, 0, null)

      // Keep only the part of the highlight layer covered by the moving shimmer gradient
      sg.composite = AlphaComposite.DstIn
      // With DstIn, each highlight pixel keeps only the mask's alpha at that spot, so the
      // transparent edge color hides the highlight and the opaque center shows it.
      sg.paint = shimmerPaint(
        start = pad.toFloat(),
        textWidth = textWidth.toFloat(),
        progress = progress,
        edgeColor = SHIMMER_MASK_EDGE,
        centerColor = SHIMMER_MASK_CENTER,
      )
      sg.fillRect(0, 0, imageWidth, imageHeight)
    }
    finally {
      sg.dispose()
    }

    // The text was drawn at y = ascent inside the images, so the image top sits ascent above the
    // caller's baseline.
    val top = baseline - ascent
    StartupUiUtil.drawImage(g, baseImage, x - pad, top, null)
    StartupUiUtil.drawImage(g, scratch, x - pad, top, null)
  }

  private fun renderTextImage(g: Graphics2D, textColor: Color): BufferedImage {
    val image = ImageUtil.createImage(g, imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB)
    val ig = image.createGraphics()
    try {
      textHints.applyTo(ig)
      ig.font = font
      ig.color = textColor
      ig.drawString(text, pad, ascent)
    }
    finally {
      ig.dispose()
    }
    return image
  }

  private companion object {
    private val SHIMMER_MASK_EDGE = Color(255, 255, 255, 0)
    private val SHIMMER_MASK_CENTER = Color.WHITE
  }
}
