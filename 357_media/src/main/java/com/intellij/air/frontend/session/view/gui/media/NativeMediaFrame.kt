package com.intellij.air.frontend.session.view.gui.media

import java.awt.image.BufferedImage
import java.awt.image.DataBufferInt
import java.lang.foreign.MemorySegment
import java.lang.foreign.ValueLayout

/**
 * Pixel buffer of one native video frame, guarded by a single lock:
 *
 * - `write` - producer: copies the native rows into the buffer
 * - `paint` - consumer: uses the image while painting
 * And `copyImage` returns an independent snapshot of the current pixels.
 * */
internal class NativeMediaFrame(val width: Int, val height: Int) {
  private val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
  /**
   * This is the image's own backing array, so writes show up in `image` without a further copy.
   */
  private val pixels = (image.raster.dataBuffer as DataBufferInt).data
  private val lock = Object()

  fun write(base: MemorySegment, bytesPerRow: Long) = synchronized(lock) {
    // Rows are read as ints straight into the `BufferedImage.TYPE_INT_RGB` pixels; when they are
    // tightly packed, the whole frame is copied at once.
    if (bytesPerRow == width * 4L) {
      // Example: 640x480 with 2560 bytes per row copies 307,200 ints in one call.
      MemorySegment.copy(base, ValueLayout.JAVA_INT_UNALIGNED, 0L, pixels, 0, width * height)
    }
    else {
      for (row in 0 until height) {
        // Padded rows: the source offset advances by `bytesPerRow` bytes and the target by `width`
        // ints. With width 100 and 416 bytes per row, 16 bytes per row are skipped.
        MemorySegment.copy(base, ValueLayout.JAVA_INT_UNALIGNED, row * bytesPerRow, pixels, row * width, width)
      }
    }
  }

  fun <T> paint(block: (BufferedImage) -> T): T = synchronized(lock) {
    block(image)
  }

  fun copyImage(): BufferedImage = synchronized(lock) {
    BufferedImage(width, height, BufferedImage.TYPE_INT_RGB).also { copy ->
      (copy.raster.dataBuffer as DataBufferInt).data.let(pixels::copyInto)
    }
  }
}
