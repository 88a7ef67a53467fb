package com.intellij.air.frontend.session.view.gui.image

import com.intellij.util.ui.ImageUtil
import com.intellij.util.ui.JBImageIcon
import com.intellij.util.ui.StartupUiUtil
import java.awt.Component
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Image
import java.awt.Rectangle
import java.awt.RenderingHints
import javax.swing.JComponent
import kotlin.math.roundToInt

/**
 * [JBImageIcon] that knows the square it belongs in: the image is centered in the reserved size and, when it
 * doesn't match the painted area, scaled to cover it and clipped to it.
 */
internal class ThumbnailIcon(
  image: Image,
  val box: ThumbnailBox,
  /** Optional animation painted over the static image, replacing it once it has a frame. */
  private val animation: AnimatedImage? = null,
) : JBImageIcon(image) {

  /**
   * The painted area equals the reserved size, so the image fills the whole icon.
   */
  constructor(image: Image, width: Int, height: Int) : this(image, Dimension(width, height).let { ThumbnailBox(it, Dimension(it)) })

  override fun getIconWidth(): Int = box.size.width

  override fun getIconHeight(): Int = box.size.height

  @Synchronized
  override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
    val image = getImage()
    val imageWidth = ImageUtil.getUserWidth(image)
    val imageHeight = ImageUtil.getUserHeight(image)
    // An image without a known size has nothing to scale from, so nothing is painted.
    if (imageWidth <= 0 || imageHeight <= 0) return

    // Centers the painted area in the reserved square: a 300 square with a 120 area is offset by
    // 90 on each axis.
    val area = Rectangle(
      x + (box.size.width - box.imageSize.width) / 2,
      y + (box.size.height - box.imageSize.height) / 2,
      box.imageSize.width,
      box.imageSize.height,
    )
    val component = c as? JComponent
    // The animation paints into a JComponent, so it is ignored when none is given.
    val player = if (component != null) animation else null
    if (player == null && imageWidth == area.width && imageHeight == area.height) {
      // The image already has the area's size: drawn centered, no scaling, no cropping.
      StartupUiUtil.drawImage(g, image, area.x, area.y, c)
      return
    }

    // Cover-crop into the area and cut the overflow.
    val scale = maxOf(area.width.toDouble() / imageWidth, area.height.toDouble() / imageHeight)
    val drawnWidth = (imageWidth * scale).roundToInt()
    val drawnHeight = (imageHeight * scale).roundToInt()
    // A copy keeps the clip and interpolation hint off the caller's Graphics; it is disposed even
    // if painting throws.
    val g2 = g.create() as Graphics2D
    try {
      g2.clipRect(area.x, area.y, area.width, area.height)
      g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
      val bounds = Rectangle(area.x + (area.width - drawnWidth) / 2, area.y + (area.height - drawnHeight) / 2, drawnWidth, drawnHeight)
      // Once the animation has a frame it replaces the static image; until then the static image is drawn.
      if (player == null || !player.hasFrame) StartupUiUtil.drawImage(g2, image, bounds, c)
      if (player != null && component != null) player.paint(g2, bounds, component)
    } finally {
      g2.dispose()
    }
  }
}
