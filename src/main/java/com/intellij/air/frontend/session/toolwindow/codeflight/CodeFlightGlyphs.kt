package com.intellij.air.frontend.session.toolwindow.codeflight

import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.awt.image.DataBufferByte
import kotlin.math.roundToInt

/**
 * The glyph set the tiles sample: printable ASCII from 0x20, antialiased
 * white on black, one [WIDTH] by [HEIGHT] cell per glyph, and a filled block
 * as the last glyph.
 *
 * [levels] holds [LEVELS] planes: plane 0 at full size, and each next one
 * the one before it halved along both axes, averaged and brightened by
 * [MIP_GAIN].
 */
class CodeFlightGlyphs private constructor(
  @JvmField val levels: List<ByteArray>,
) {
  companion object {
    const val WIDTH: Int = 16

    const val HEIGHT: Int = 32

    const val LEVELS: Int = 5

    const val COUNT: Int = 96

    /** Glyph index of character code [i]: -1 for a space, codes past the set mapping to its last glyph. */
    fun glyphOf(i: Int): Int = if (i == 0x20) -1 else minOf(i - 0x20, COUNT - 1)

    fun create(): CodeFlightGlyphs {
      // Glyphs are stacked in a single column with one byte per texel. Glyph i therefore starts at
      // byte i * 512, the layout that halved indexes.
      val bitmap = BufferedImage(WIDTH, COUNT * HEIGHT, BufferedImage.TYPE_BYTE_GRAY)
      val g = bitmap.createGraphics()
      try {
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON)
        g.color = Color.WHITE
        g.font = Font(FONT_FAMILY, Font.PLAIN, 1).deriveFont(FONT_SIZE)
        val metrics = g.fontMetrics
        // This centers the ascent and descent vertically within the 32 pixel cell.
        val baseline = metrics.ascent + (HEIGHT - metrics.ascent - metrics.descent) / 2f
        // The 95 printable codes run from 0x20 to 0x7E, and the block is drawn after them.
        repeat(95) { glyph ->
          val s = (0x20 + glyph).toChar().toString()
          g.drawString(s, (WIDTH - metrics.stringWidth(s)) / 2f, glyph * HEIGHT + baseline)
        }
        // Glyph 95, which every code past '~' maps to, is a filled block.
        g.fillRect(WIDTH / 4, 95 * HEIGHT + 10, WIDTH / 2, HEIGHT / 2)
      }
      finally {
        g.dispose()
      }

      val levels = ArrayList<ByteArray>(LEVELS)
      // The copy keeps the levels independent of the bitmap's own buffer.
      levels += (bitmap.raster.dataBuffer as DataBufferByte).data.copyOf()
      // The planes are 16x32, 8x16, 4x8, 2x4 and 1x2.
      repeat(LEVELS - 1) { below -> levels += halved(levels.last(), WIDTH shr below, HEIGHT shr below) }
      return CodeFlightGlyphs(levels)
    }

    private fun halved(glyphs: ByteArray, width: Int, height: Int): ByteArray {
      val outWidth = width / 2
      val outHeight = height / 2
      val out = ByteArray(COUNT * outWidth * outHeight)
      repeat(COUNT) { glyph ->
        val inputBase = glyph * width * height
        val outBase = glyph * outWidth * outHeight
        for (y in 0 until outHeight) {
          for (x in 0 until outWidth) {
            val top = inputBase + 2 * y * width + 2 * x
            val sum = texel(glyphs, top) + texel(glyphs, top + 1) + texel(glyphs, top + width) + texel(glyphs, top + width + 1)
            // The gain can push a value past 255, so it is capped. The toByte result is read back
            // unsigned by texel.
            out[outBase + y * outWidth + x] = minOf(255, (sum / 4f * MIP_GAIN).roundToInt()).toByte()
          }
        }
      }
      return out
    }

    private fun texel(glyphs: ByteArray, index: Int): Int = glyphs[index].toInt() and 0xFF
  }
}
