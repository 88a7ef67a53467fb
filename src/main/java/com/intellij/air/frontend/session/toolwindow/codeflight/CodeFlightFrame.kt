package com.intellij.air.frontend.session.toolwindow.codeflight

import java.awt.image.BufferedImage
import java.awt.image.DataBufferInt

/**
 * A rendered frame, seen through [image] and written in place through [pixels].
 *
 * The two views alias the same memory: [pixels] is the image's own data
 * buffer, so whatever is written there reaches the screen in a single call
 * that draws [image]. [depth] holds one depth per pixel, and the glow arrays
 * hold the light binned for [CodeFlightGlow].
 */
class CodeFlightFrame(
  @JvmField val width: Int,
  @JvmField val height: Int,
) {
  /**
   * TYPE_INT_RGB keeps no alpha: each pixel is a packed 0xRRGGBB, the layout lerpRgb and
   * addSaturated work on.
   */
  @JvmField val image: BufferedImage = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)

  // A BufferedImage of TYPE_INT_RGB is backed by a DataBufferInt by
  // contract.
  @JvmField val pixels: IntArray = (image.raster.dataBuffer as DataBufferInt).data

  /**
   * One float for each pixel, width * height in all.
   */
  @JvmField val depth: FloatArray = FloatArray(width * height)

  /** Grid the lit scene is binned into: a quarter of the frame along each axis, rounded up. */
  @JvmField val glowWidth: Int = ((width + (1 shl CODE_FLIGHT_GLOW_SHIFT) - 1) shr CODE_FLIGHT_GLOW_SHIFT)

  /**
   * For example, a 101 row frame gets (101 + 3) >> 2 = 26 glow rows, and the last of them covers
   * one pixel row.
   */
  @JvmField val glowHeight: Int = ((height + (1 shl CODE_FLIGHT_GLOW_SHIFT) - 1) shr CODE_FLIGHT_GLOW_SHIFT)

  /** Bloom input, red in the high 16 bits and blue in the low 16 bits. */
  @JvmField val glowRedBlue: IntArray = IntArray(glowWidth * glowHeight)

  /** Green bloom input, held above the low byte. */
  @JvmField val glowGreen: IntArray = IntArray(glowWidth * glowHeight)
}
