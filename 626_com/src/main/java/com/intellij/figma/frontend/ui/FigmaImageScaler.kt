package com.intellij.figma.frontend.ui

import com.intellij.ui.scale.ScaleContext
import com.intellij.ui.scale.ScaleType
import com.intellij.util.ui.ImageUtil
import java.awt.Image
import java.awt.image.BufferedImage
import javax.swing.JComponent

/**
 * Caches an HiDPI-correct scaled copy of a [BufferedImage].
 *
 * Call [scaled] per repaint. When the source image, target size, or platform
 * `sysScale` changes, [scaled] re-wraps the source via [ImageUtil.ensureHiDPI]
 * + [ImageUtil.scaleImage]; otherwise the cached copy is returned.
 *
 * Caller is responsible for the `image != null`, `width <= 0`, `height <= 0`
 * guards before calling — this helper assumes a non-empty paint cycle.
 */
class FigmaImageScaler {
  private var cached: Image? = null
  private var cachedForImage: BufferedImage? = null
  private var cachedWidth = -1
  private var cachedHeight = -1
  /**
   * The -1 sentinels plus a null cached value force the first call to scale.
   */
  private var cachedScale = -1.0

  fun scaled(component: JComponent, source: BufferedImage, targetWidth: Int, targetHeight: Int): Image {
    // The scale context is built on every call, so moving the component to a monitor with a
    // different scale triggers a rescale.
    val ctx = ScaleContext.create(component)
    val sysScale = ctx.getScale(ScaleType.SYS_SCALE)
    // A local copy allows a smart cast of the mutable property.
    val cached = cached
    // The source is compared by identity. A new BufferedImage always rescales, while pixels
    // changed in place on the same instance keep the stale copy.
    if (cached != null &&
      cachedForImage === source &&
      cachedWidth == targetWidth &&
      cachedHeight == targetHeight &&
      cachedScale == sysScale
    ) {
      return cached
    }
    val hiDpi = ImageUtil.ensureHiDPI(source, ctx)
    val scaled = ImageUtil.scaleImage(hiDpi, targetWidth, targetHeight)
    this.cached = scaled
    cachedForImage = source
    cachedWidth = targetWidth
    cachedHeight = targetHeight
    cachedScale = sysScale
    return scaled
  }
}
