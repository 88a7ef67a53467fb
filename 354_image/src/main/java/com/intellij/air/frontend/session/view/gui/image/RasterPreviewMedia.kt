package com.intellij.air.frontend.session.view.gui.image

import com.intellij.ui.scale.JBUIScale

import java.awt.Graphics2D
import java.awt.Image
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.geom.AffineTransform
import java.awt.image.BufferedImage

import javax.swing.JComponent

/** A raster image of the preview, optionally animated. */
class RasterPreviewMedia(
  image: Image,
  private val animation: AnimatedImage? = null,
) : PreviewMedia {
  /** The image and its successive halvings; each paint picks the one that fits the painted size. */
  private val levels: List<BufferedImage> = levelsOf(image)

  /**
   * Size of the full-size level, which is the source image's size.
   */
  override val width: Int = levels.first().width
  override val height: Int = levels.first().height

  override fun paint(graphics: Graphics2D, bounds: Rectangle, target: JComponent) {
    // The still image shows until the animation has a frame.
    if (animation?.hasFrame != true) paintStill(graphics, bounds, target)
    animation?.paint(graphics, bounds, target)
  }

  private fun paintStill(graphics: Graphics2D, bounds: Rectangle, target: JComponent) {
    val deviceScale = JBUIScale.sysScale(target)
    // The smallest level that still covers the bounds in device pixels, else the full-size one.
    val level = levels.lastOrNull { it.width >= bounds.width * deviceScale && it.height >= bounds.height * deviceScale }
                ?: levels.first()
    // A copy keeps the interpolation hint and transform off the caller's graphics.
    val g = graphics.create() as Graphics2D
    try {
      g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
      val transform = AffineTransform.getTranslateInstance(bounds.x.toDouble(), bounds.y.toDouble())
      transform.scale(bounds.width.toDouble() / level.width, bounds.height.toDouble() / level.height)
      g.drawImage(level, transform, null)
    }
    finally {
      g.dispose()
    }
  }

  override fun linkAt(bounds: Rectangle, x: Int, y: Int): PreviewLink? = null
}
