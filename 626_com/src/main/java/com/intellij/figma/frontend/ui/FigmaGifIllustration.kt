package com.intellij.figma.frontend.ui

import com.intellij.util.ui.JBUI
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Image
import java.awt.RenderingHints
import javax.swing.JComponent

/**
 * Draws the enable-MCP GIF scaled to a fixed logical width, keeping the image's aspect ratio.
 * The component is passed as image observer so animation frames trigger repaints.
 */
internal class FigmaGifIllustration(
  private val image: Image,
  imageWidth: Int,
  imageHeight: Int,
) : JComponent() {
  // Same logical width as the instruction text.
  private val logicalWidth: Int = JBUI.scale(312)
  /**
   * Multiplying as Long keeps the product from overflowing Int. For example, a 624x416 image at
   * scale 1 gives 312 * 416 / 624 = 208.
   */
  private val logicalHeight: Int = (logicalWidth.toLong() * imageHeight / imageWidth).toInt()

  init {
    isOpaque = false
  }

  override fun getPreferredSize(): Dimension = Dimension(logicalWidth, logicalHeight)

  /**
   * Minimum and maximum equal the preferred size, so layouts neither stretch nor squeeze the
   * image.
   */
  override fun getMinimumSize(): Dimension = preferredSize

  override fun getMaximumSize(): Dimension = preferredSize

  override fun paintComponent(g: Graphics) {
    // Works on a copy so the rendering hint does not leak into other painting. The copy is
    // disposed even if drawing throws.
    val g2 = g.create() as Graphics2D
    try {
      // Bilinear interpolation for smoother scaling.
      g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
      g2.drawImage(image, 0, 0, logicalWidth, logicalHeight, this)
    } finally {
      g2.dispose()
    }
  }
}
