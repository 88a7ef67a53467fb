package com.intellij.air.frontend.session.view.gui.html

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.ceil

/**
 * Decodes an [InlineHtmlPaintFrameToken] hidden in a row of a painted frame.
 *
 * The token is six little-endian ints: [MAGIC], the four token fields and an FNV-1a checksum over the
 * first 20 bytes. Each pixel of the token carries three bytes, one per colour channel.
 */
object InlineHtmlPaintFrameTokenCodec {
  const val MODULE_WIDTH: Int = 2
  const val BYTES: Int = 6 * 4
  /**
   * Three bytes per pixel, so the 24 token bytes need ceil(24 / 3) = 8 pixels.
   */
  val PIXELS: Int = ceil(BYTES / 3.0).toInt()

  /** Width in frame pixels covered by the token: every token pixel spans [MODULE_WIDTH] columns. */
  val DEVICE_WIDTH: Int = PIXELS * 2

  const val MAGIC: Int = 0x41495248

  private const val INTS_WITHOUT_CHECKSUM = 5
  private const val INTS = INTS_WITHOUT_CHECKSUM + 1
  private const val FNV_OFFSET_BASIS = 0x811C9DC5.toInt()
  private const val FNV_PRIME = 0x01000193

  /** [frameWidth] is the frame's full pixel width (for the stride); [row] is the row the token is read from. */
  fun decode(frame: ByteBuffer, frameWidth: Int, frameHeight: Int, row: Int = 0): InlineHtmlPaintFrameToken? {
    // A frame narrower than 16 pixels cannot hold the token.
    if (row !in 0 until frameHeight || DEVICE_WIDTH > frameWidth) return null
    // The last byte read is at pixel row·frameWidth + 15, channel 3 or lower; e.g. row 0 needs 64
    // bytes.
    if (frame.limit() < (row * frameWidth + DEVICE_WIDTH) * 4) return null
    val bytes = ByteArray(BYTES) { index -> readByte(frame, frameWidth, row, index).toByte() }
    // Little-endian: byte i of the 24-byte prefix is byte (i mod 4) of 32-bit word (i / 4).
    val ints = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
    if (ints.getInt(0) != MAGIC) return null
    // Any altered token pixel breaks the checksum, so the frame yields null.
    if (ints.getInt(INTS_WITHOUT_CHECKSUM * 4) != fnv1aChecksum(bytes, INTS_WITHOUT_CHECKSUM * 4)) return null
    return InlineHtmlPaintFrameToken(
      ints.getInt(4),
      ints.getInt(2 * 4),
      ints.getInt(3 * 4),
      ints.getInt(4 * 4),
    )
  }

  fun fnv1aChecksum(bytes: ByteArray, length: Int): Int {
    var hash = FNV_OFFSET_BASIS
    // Masking stops negative bytes from sign-extending. Int overflow wraps modulo 2^32, as 32-bit
    // FNV-1a expects.
    for (index in 0 until length) hash = (hash xor (bytes[index].toInt() and 0xFF)) * FNV_PRIME
    return hash
  }

  /**
   * Token byte [byteIndex] is read from the pixel at x = 2·(byteIndex / 3) + 1 of [row], taking the
   * channels 2, 1 and 0 in turn.
   */
  private fun readByte(frame: ByteBuffer, frameWidth: Int, row: Int, byteIndex: Int): Int {
    // Odd columns 1, 3, …, 15: one pixel inside each two-column module.
    val x = 2 * (byteIndex / 3) + 1
    val color = row * frameWidth + x
    val swappedChannel = when (byteIndex % 3) {
      0 -> 2
      1 -> 1
      else -> 0
    }
    return frame.get(color * 4 + swappedChannel).toInt() and 0xFF
  }
}
