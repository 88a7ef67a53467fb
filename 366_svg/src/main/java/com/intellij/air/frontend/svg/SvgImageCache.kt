package com.intellij.air.frontend.svg

import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.geom.AffineTransform
import java.awt.image.BufferedImage
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.rint
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * Remembers the rasterized viewport of one SVG at one pixel density. Keeps an image of the visible region,
 * grown around it, instead of rasterizing a large document whole.
 *
 * Paints directly for rotated, sheared, flipped or non-uniformly scaled transforms in [paint].
 */
@ApiStatus.Internal
class SvgImageCache {

  /**
   * A single entry, replaced when the document or the device scale changes.
   */
  private var cached: CachedImage? = null

  @get:TestOnly
  val image: BufferedImage?
    get() = cached?.image

  fun paint(graphics: Graphics2D, document: LoadedSvgDocument, placement: SvgPlacement, visibleArea: Rectangle) {
    val transform = graphics.transform
    // Only translation and uniform scaling are supported.
    if (transform.type and UNSUPPORTED_TRANSFORMS != 0) {
      document.paint(graphics, placement)
      return
    }

    // scaleX alone suffices because only uniform scaling reaches this line.
    val deviceScale = placement.scale * transform.scaleX
    // Snapped to whole device pixels so cached pixels map one to one. For example, translateX 10.4
    // plus 3 × 2 gives rint(16.4) = 16.
    val originX = rint(transform.translateX + placement.x * transform.scaleX)
    val originY = rint(transform.translateY + placement.y * transform.scaleY)
    val region = visibleRegion(document, deviceScale, transform, visibleArea, originX, originY)
    val image = region?.let { imageAt(document, deviceScale, it) }
    if (image == null) {
      document.paint(graphics, placement)
      return
    }
    val imageGraphics = graphics.create() as Graphics2D
    try {
      // Image pixels are copied to integral device space coordinates.
      imageGraphics.transform = AffineTransform.getTranslateInstance(originX + image.region.x, originY + image.region.y)
      imageGraphics.drawImage(image.image, 0, 0, null)
    }
    finally {
      imageGraphics.dispose()
    }
  }

  /** Disposes the cached raster image. */
  fun clear() {
    cached = null
  }

  /**
   * Returns the cached image covering [visible], rasterizing a new one when needed, or null to paint directly.
   */
  private fun imageAt(document: LoadedSvgDocument, deviceScale: Double, visible: Rectangle): RegionImage? {
    // The document is compared by identity, so an equal but different instance misses. The scale
    // must match exactly.
    val last = cached?.takeIf { cached -> cached.document === document && cached.deviceScale == deviceScale }
    // Reused only when the cached region covers the whole visible region.
    if (last != null && last.image != null && last.region.contains(visible)) return last.regionImage()
    // BufferedImage allocates width by height by the number of channels.
    if (!deviceScale.isFinite() || deviceScale <= 0.0 || visible.width.toDouble() * visible.height > MAX_IMAGE_PIXELS) {
      cached = null
      return null
    }
    if (last == null) {
      // The first paint at this document and scale is only recorded; a later one rasterizes.
      cached = CachedImage(document, deviceScale, visible, image = null)
      return null
    }
    // Keep more image around when it can still cover nearby viewports cheaply.
    val region = imageRegion(visible, documentSize(document, deviceScale))
    val image = CachedImage(
      document = document,
      deviceScale = deviceScale,
      region = region,
      image = document.toImage(deviceScale, region),
    )
    cached = image
    return image.regionImage()
  }

  private class CachedImage(
    val document: LoadedSvgDocument,
    val deviceScale: Double,
    val region: Rectangle, // in device space
    val image: BufferedImage?,
  ) {
    /**
     * image is non-null here: callers reach this only after checking it, or right after
     * rasterizing it.
     */
    fun regionImage(): RegionImage = RegionImage(region, checkNotNull(image))
  }

  private class RegionImage(val region: Rectangle, val image: BufferedImage)

}

/**
 * At 4 bytes per ARGB pixel this caps one image at about 32 MB.
 */
private const val MAX_IMAGE_PIXELS = 8_000_000.0

// Anything beyond translation and uniform scaling: non-uniform scaling, flips, rotations and shears.
private const val UNSUPPORTED_TRANSFORMS = AffineTransform.TYPE_GENERAL_SCALE or
                                           AffineTransform.TYPE_FLIP or
                                           AffineTransform.TYPE_QUADRANT_ROTATION or
                                           AffineTransform.TYPE_GENERAL_ROTATION or
                                           AffineTransform.TYPE_GENERAL_TRANSFORM

/**
 * Visible SVG pixels in device space, relative to [originX] and [originY].
 */
private fun visibleRegion(
  document: LoadedSvgDocument,
  deviceScale: Double,
  transform: AffineTransform,
  visibleArea: Rectangle,
  originX: Double,
  originY: Double,
): Rectangle? {
  // floor and ceil round outward so partly visible pixels are included.
  val minX = floor(transform.translateX + visibleArea.x * transform.scaleX - originX)
  val minY = floor(transform.translateY + visibleArea.y * transform.scaleY - originY)
  val maxX = ceil(transform.translateX + visibleArea.maxX * transform.scaleX - originX)
  val maxY = ceil(transform.translateY + visibleArea.maxY * transform.scaleY - originY)
  val size = documentSize(document, deviceScale) ?: return null
  // Clamped to the document. An empty result means nothing is visible, and the document is painted
  // directly.
  val x = minX.coerceAtLeast(0.0)
  val y = minY.coerceAtLeast(0.0)
  val width = maxX.coerceAtMost(size.width.toDouble()) - x
  val height = maxY.coerceAtMost(size.height.toDouble()) - y
  if (width <= 0 || height <= 0) return null
  return Rectangle(x.toInt(), y.toInt(), width.toInt(), height.toInt())
}

/**
 * Cached image bounds, in the same device space as [visible].
 */
private fun imageRegion(visible: Rectangle, size: Rectangle?): Rectangle {
  // A document too large to measure caches only the visible region.
  if (size == null) return visible
  val expanded = Rectangle(visible).apply {
    // Grows by a quarter on each side: 400 by 200 becomes 600 by 400 before clamping.
    grow(width / 4, height / 4)
  }.intersection(size)
  val full = size.pixels()
  return when {
    // The whole document is chosen when it fits the cap and is at most twice the expanded area.
    // For example, 1,000,000 ≤ 2 × 540,000.
    full <= min(MAX_IMAGE_PIXELS, 2 * expanded.pixels()) -> size
    expanded.pixels() <= MAX_IMAGE_PIXELS -> expanded
    else -> visible
  }
}

private fun Rectangle.pixels(): Double = width.toDouble() * height

private fun documentSize(document: LoadedSvgDocument, deviceScale: Double): Rectangle? {
  val width = ceil(document.width * deviceScale)
  val height = ceil(document.height * deviceScale)
  // null when the scaled size is non-finite or does not fit an Int.
  if (!width.isFinite() || !height.isFinite() ||
      width > Int.MAX_VALUE || height > Int.MAX_VALUE) {
    return null
  }
  return Rectangle(0, 0, width.toInt(), height.toInt())
}
