package com.intellij.air.frontend.session.view.gui.html

import java.awt.Color
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.image.BufferedImage
import java.awt.image.DataBufferInt
import java.nio.IntBuffer
import kotlin.math.roundToInt

/**
 * The last frame that intersected an output, cropped to a window of at most one frame height
 * around its visible part. Access to the buffer is synchronized.
 */
internal class InlineHtmlOutput(
  val id: Int,
  val content: InlineHtmlContent,
) {
  /**
   * Guards buffer, windowTop and outputHeight. The volatile fields below are read and written
   * without it.
   */
  private val lock = Any()
  private var buffer: BufferedImage? = null
  private var windowTop = 0
  private var outputHeight = 0

  @Volatile
  var visible: Boolean = true

  @Volatile
  var viewTopCss: Int? = null

  @Volatile
  var heightCss: Int = 0

  @Volatile
  var scrollable: Boolean = false

  @Volatile
  var atTop: Boolean = true

  @Volatile
  var atBottom: Boolean = true

  /**
   * Copies the dirty rows of [frame] (a `frameWidth`-strided frame in device pixels) into the buffer:
   * output row `r` is frame row `r + topDev`. Reallocates the buffer and copies all visible rows when
   * its size changed; shifts it in place when the visible part left the window.
   * Returns false when nothing was copied; drops the buffer when the window would exceed
   * [MAX_WINDOW_PIXELS].
   */
  fun copyFromFrame(
    frame: IntBuffer,
    frameWidth: Int,
    frameHeight: Int,
    topDev: Int,
    heightDev: Int,
    widthDev: Int,
    dirty: java.awt.Rectangle,
    background: Color,
  ): Boolean {
    // Visible rows in output coordinates. Example: topDev=-50, heightDev=400, frameHeight=300
    // gives rows 50 until 350.
    val visibleTop = maxOf(0, -topDev)
    val visibleBottom = minOf(heightDev, frameHeight - topDev)
    val width = minOf(widthDev, frameWidth)
    if (visibleBottom <= visibleTop || width <= 0) return false

    synchronized(lock) {
      // The window is never taller than a frame, and coerceIn below never gets an empty range
      // because windowHeight <= heightDev.
      val windowHeight = minOf(heightDev, frameHeight)
      // Long math avoids Int overflow. An oversized window drops the buffer instead of allocating
      // it.
      if (width.toLong() * windowHeight > MAX_WINDOW_PIXELS) {
        buffer = null
        return false
      }
      val image = buffer
      val reallocated = image == null || image.width != width || image.height != windowHeight || outputHeight != heightDev
      val target = if (reallocated) createImage(width, windowHeight, background).also { buffer = it } else image

      if (reallocated) {
        windowTop = visibleTop.coerceIn(0, heightDev - windowHeight)
        outputHeight = heightDev
      }
      // The visible part moved outside the buffered rows, so the buffer is shifted to the new top
      // before copying.
      if (!reallocated && (visibleTop < windowTop || visibleBottom > windowTop + windowHeight)) {
        val newTop = visibleTop.coerceIn(0, heightDev - windowHeight)
        shiftWindow(target, newTop - windowTop, background)
        windowTop = newTop
      }

      // A new buffer needs every visible row and the full width. Otherwise only the dirty
      // rectangle is copied, converted from frame rows by subtracting topDev.
      val top = if (reallocated) visibleTop else maxOf(visibleTop, dirty.y - topDev)
      val bottom = if (reallocated) visibleBottom else minOf(visibleBottom, dirty.y + dirty.height - topDev)
      val left = if (reallocated) 0 else maxOf(0, dirty.x)
      val right = if (reallocated) width else minOf(width, dirty.x + dirty.width)
      if (bottom <= top || right <= left) return false

      val pixels = (target.raster.dataBuffer as DataBufferInt).data
      for (row in top until bottom) {
        // Output row `row` is frame row `row + topDev` and buffer row `row - windowTop`.
        frame.position((row + topDev) * frameWidth + left)
        frame.get(pixels, (row - windowTop) * width + left, right - left)
      }
      return true
    }
  }

  /**
   * Draws the part of the buffer inside the clip of [g]. With [hiDpi], buffer pixels are divided by [scale].
   * Row `r` of the buffer is output row `r + windowTop`.
   */
  fun draw(g: Graphics2D, hiDpi: Boolean, scale: Float) {
    synchronized(lock) {
      val image = buffer ?: return
      // Converts device pixels to CSS pixels. Example: scale 2 and windowTop 400 put the buffer
      // top at CSS row 200.
      val factor = if (hiDpi) scale.toDouble() else 1.0
      val windowHeightCss = image.height / factor
      val top = windowTop / factor
      val bottom = top + windowHeightCss
      val drawWidth = image.width / factor
      // Only the part inside the clip is painted.
      val clip = g.clipBounds
      val left = maxOf(0.0, clip?.x?.toDouble() ?: 0.0)
      val right = minOf(drawWidth, clip?.let { it.x + it.width.toDouble() } ?: drawWidth)
      // The clip and destination use output CSS coordinates, the same space as top and bottom.
      val drawTop = maxOf(top, clip?.y?.toDouble() ?: top)
      val drawBottom = minOf(bottom, clip?.let { it.y + it.height.toDouble() } ?: bottom)
      if (right <= left || drawBottom <= drawTop) return

      // The buffer rows [drawTop - top, drawBottom - top) land inside the clip.
      g.drawImage(
        image,
        Math.floor(left).toInt(),
        Math.floor(drawTop).toInt(),
        Math.ceil(right).toInt(),
        Math.ceil(drawBottom).toInt(),
        (Math.floor(left) * factor).roundToInt(),
        ((Math.floor(drawTop) - top) * factor).roundToInt(),
        minOf(image.width, (Math.ceil(right) * factor).roundToInt()),
        minOf(image.height, ((Math.ceil(drawBottom) - top) * factor).roundToInt()),
        null,
      )
    }
  }

  /** Drops the frame buffer. */
  fun release() = synchronized(lock) {
    buffer = null
  }

  /** Whether a frame buffer is allocated. */
  val hasBuffer: Boolean
    get() = synchronized(lock) { buffer != null }

  /**
   * RGB of the buffered pixel at [x], [y] of the output.
   * Null when there is no buffer or the point is outside the buffered window.
   */
  fun pixelAt(x: Int, y: Int): Int? = synchronized(lock) {
    val image = buffer ?: return null
    val rowInWindow = y - windowTop
    if (x !in 0 until image.width || rowInWindow !in 0 until image.height) return null
    // Drops alpha, matching the TYPE_INT_RGB buffer.
    image.getRGB(x, rowInWindow) and 0xFFFFFF
  }

  /**
   * delta is the new top minus the old top, in rows.
   */
  private fun shiftWindow(image: BufferedImage, delta: Int, background: Color) {
    val width = image.width
    val height = image.height
    val pixels = (image.raster.dataBuffer as DataBufferInt).data
    val fill = background.rgb and 0xFFFFFF
    when {
      // A shift of a whole window or more leaves no reusable rows.
      delta >= height || -delta >= height -> pixels.fill(fill)
      delta > 0 -> {
        // Scrolling down: existing rows move up, a strip at the bottom becomes the background.
        System.arraycopy(pixels, delta * width, pixels, 0, (height - delta) * width)
        pixels.fill(fill, (height - delta) * width, height * width)
      }
      delta < 0 -> {
        // Scrolling up: existing rows move down, a strip at the top becomes the background.
        System.arraycopy(pixels, 0, pixels, -delta * width, (height + delta) * width)
        pixels.fill(fill, 0, -delta * width)
      }
    }
  }

  /**
   * The new image starts filled with the background, so rows not yet copied show it.
   */
  private fun createImage(width: Int, height: Int, background: Color): BufferedImage {
    val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
    (image.raster.dataBuffer as DataBufferInt).data.fill(background.rgb and 0xFFFFFF)
    return image
  }

  companion object {
    const val MAX_WINDOW_PIXELS = 16_777_216L
  }
}
