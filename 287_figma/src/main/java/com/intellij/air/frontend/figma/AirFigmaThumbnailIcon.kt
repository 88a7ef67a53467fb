package com.intellij.air.frontend.figma

import com.intellij.figma.frontend.cache.FigmaImageKey
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.ImageLoader
import com.intellij.util.ui.StartupUiUtil
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Image
import java.awt.Rectangle
import java.awt.image.BufferedImage
import javax.swing.Icon
import kotlin.math.ceil

/**
 * Paints the node thumbnail fitted into the [fallback] icon's bounds, or the [fallback] itself while
 * no thumbnail is available.
 */
class AirFigmaThumbnailIcon(
  private val key: FigmaImageKey,
  private val fallback: Icon,
  private val thumbnails: AirFigmaThumbnailService,
) : Icon {
  // The last scaled copy, reused while the source image and the target device size stay the same.
  private var scaled: ScaledThumbnail? = null

  /**
   * The size always comes from the fallback, so layout does not shift when the thumbnail arrives.
   */
  override fun getIconWidth(): Int = fallback.iconWidth

  override fun getIconHeight(): Int = fallback.iconHeight

  override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
    val image = thumbnails.thumbnail(key)
    // A zero-sized image would make the scale infinite, so it is treated as missing.
    if (image == null || image.width <= 0 || image.height <= 0) {
      fallback.paintIcon(c, g, x, y)
      // Have the component repainted once the thumbnail is available.
      if (c != null) thumbnails.repaintWhenReady(key, c)
      return
    }

    // The smaller ratio keeps the aspect ratio. For example, a 200x100 image in a 16x16 icon gets
    // scale 0.08, is drawn 16x8 and is offset 4 down to center it.
    val scale = minOf(
      iconWidth.toDouble() / image.width.toDouble(),
      iconHeight.toDouble() / image.height.toDouble(),
    )
    // Without this, a very thin image would round to a zero size.
    val drawWidth = (image.width * scale).toInt().coerceAtLeast(1)
    val drawHeight = (image.height * scale).toInt().coerceAtLeast(1)
    val g2 = g as? Graphics2D
    // Downscale to the device resolution so the raster stays sharp on HiDPI screens.
    val deviceScale = JBUIScale.sysScale(g2)
    // Rounding up keeps full device pixels: 15 at 1.25 gives 19.
    val targetWidth = ceil(drawWidth * deviceScale).toInt()
    val targetHeight = ceil(drawHeight * deviceScale).toInt()
    // Identity, not equality, decides reuse, so a new image object always causes a rescale.
    val current = scaled
    val cached = if (current != null && current.source === image &&
      current.width == targetWidth && current.height == targetHeight
    ) {
      current
    } else {
      ScaledThumbnail(
        source = image,
        width = targetWidth,
        height = targetHeight,
        image = ImageLoader.scaleImage(image, targetWidth, targetHeight),
      ).also { scaled = it }
    }
    StartupUiUtil.drawImage(
      g,
      cached.image,
      Rectangle(x + (iconWidth - drawWidth) / 2, y + (iconHeight - drawHeight) / 2, drawWidth, drawHeight),
      c,
    )
  }

  private class ScaledThumbnail(
    val source: BufferedImage,
    val width: Int,
    val height: Int,
    val image: Image,
  )
}
