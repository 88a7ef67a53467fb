package com.intellij.air.frontend.session.view.gui.image

import com.intellij.ui.scale.DerivedScaleType
import com.intellij.ui.scale.ScaleContext
import com.intellij.util.ui.ImageUtil
import java.awt.Dimension
import java.awt.Image

/**
 * The [image] scaled to fit [maximumSize] at the device scale of [scaleContext]; returned unchanged
 * when its size is not positive.
 */
internal fun fitImageToBox(image: Image, maximumSize: Dimension, scaleContext: ScaleContext): Image {
  val deviceScale = scaleContext.getScale(DerivedScaleType.DEV_SCALE)
  val realWidth = ImageUtil.getRealWidth(image)
  val realHeight = ImageUtil.getRealHeight(image)
  // A size of zero or less would give an empty target, so the image is returned unscaled.
  if (realWidth <= 0 || realHeight <= 0) {
    return image
  }
  val target = ImageSource.thumbnailDeviceSize(realWidth, realHeight, maximumSize, deviceScale)
  // At the exact size the image is only converted, since ensureHiDPI is given a raster either way.
  val scaled =
    if (target.width == realWidth && target.height == realHeight) ImageUtil.toBufferedImage(image)
    else ImageUtil.scaleImage(image, target.width, target.height)
  // 600 device pixels at scale 1.5 stand for 400 logical pixels.
  return ImageUtil.ensureHiDPI(scaled, scaleContext, target.width / deviceScale, target.height / deviceScale)
}
