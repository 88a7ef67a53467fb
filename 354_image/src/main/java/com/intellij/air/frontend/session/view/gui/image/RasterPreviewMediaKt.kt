@file:JvmName("RasterPreviewMediaKt")

package com.intellij.air.frontend.session.view.gui.image

import java.awt.Image
import java.awt.RenderingHints
import java.awt.image.BufferedImage

import kotlin.math.max

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runInterruptible

import org.jetbrains.annotations.ApiStatus

private val DECODE_DISPATCHER: CoroutineDispatcher = ImageSource.DECODE_EXECUTOR.asCoroutineDispatcher()

// Halving stops once the longer side would fall below this.
private const val MIN_LEVEL_SIDE = 256

/**
 * Decodes [source] on the decode executor; null when the image cannot be decoded.
 */
@ApiStatus.Internal
suspend fun decodePreviewMedia(source: ImageSource): PreviewMedia? = runInterruptible(DECODE_DISPATCHER) {
  // runInterruptible lets cancellation interrupt the thread blocked in decode.
  source.decode()?.let { RasterPreviewMedia(it, source.animation()) }
}

/**
 * A full-size copy of [image] followed by its successive halvings, while both sides stay positive
 * and the longer one stays at least [MIN_LEVEL_SIDE].
 */
internal fun levelsOf(image: Image): List<BufferedImage> {
  // Only a BufferedImage known to lack alpha is copied as RGB; any other image keeps alpha.
  val opaque = (image as? BufferedImage)?.colorModel?.hasAlpha() == false
  val levels = mutableListOf(copyOf(image, image.getWidth(null), image.getHeight(null), opaque))
  while (true) {
    val last = levels.last()
    val width = last.width / 2
    val height = last.height / 2
    // E.g. 2000x1000 yields 1000x500 and 500x250, then stops because 250x125 has a longer side
    // below 256.
    if (width < 1 || height < 1 || max(width, height) < MIN_LEVEL_SIDE) return levels
    // Each level is halved from the previous one, so every bilinear step scales by exactly one
    // half.
    levels += copyOf(last, width, height, opaque)
  }
}

// A bilinear-scaled copy: RGB for an opaque source, premultiplied ARGB otherwise.
private fun copyOf(image: Image, width: Int, height: Int, opaque: Boolean): BufferedImage {
  // Premultiplied alpha keeps bilinear scaling from bleeding colour out of transparent pixels.
  val copy = BufferedImage(width, height, if (opaque) BufferedImage.TYPE_INT_RGB else BufferedImage.TYPE_INT_ARGB_PRE)
  val g = copy.createGraphics()
  try {
    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
    g.drawImage(image, 0, 0, width, height, null)
  }
  finally {
    g.dispose()
  }
  return copy
}
