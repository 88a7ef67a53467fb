@file:JvmName("CodeFlightGlowKt")

package com.intellij.air.frontend.session.toolwindow.codeflight

/** Frame pixels per glow cell along each axis, as a shift. */
internal const val CODE_FLIGHT_GLOW_SHIFT = 2

/** Zero cells around each padded channel, the binomial kernel's reach. */
internal const val PAD = 2

/**
 * Repeated box passes approach a Gaussian. Three passes in each direction, with a window of 5,
 * give the halo its soft falloff.
 */
internal const val HALO_PASSES = 3

internal const val HALO_RADIUS = 2

/**
 * One halo cell spans 4 by 4 glow cells, or 16 by 16 pixels.
 */
internal const val HALO_SHIFT = 2

internal const val HALO_GAIN = 2.5f

/** Cap on a halo channel after scaling. */
internal const val MAX_HALO = 1023

internal const val INNER_GAIN = 2.5f

private const val SCALE_SHIFT = 32

/**
 * With the arguments used here, this computes 5^6 = 15625.
 */
internal fun power(base: Int, exp: Int): Int {
  var result = 1
  repeat(exp) { result *= base }
  return result
}

/** One 1 4 6 4 1 binomial pass along [step] over the unpadded cells of a padded channel. */
internal fun binomial(source: IntArray, target: IntArray, width: Int, height: Int, stride: Int, step: Int) {
  for (y in 0 until height) {
    val row = (y + PAD) * stride + PAD
    for (x in row until row + width) {
      // This reaches two steps each way, which PAD = 2 covers both along a row and across padded
      // rows. The weights sum to 16.
      target[x] = source[x - 2 * step] + 4 * (source[x - step] + source[x + step]) + 6 * source[x] + source[x + 2 * step]
    }
  }
}

/** Window sum of [radius] texels each way, the zeros at the edges extending the clamped sum. */
internal fun boxRows(source: IntArray, target: IntArray, width: Int, height: Int, radius: Int) {
  for (y in 0 until height) {
    val row = y * width
    var sum = 0
    // The sum is primed with texels 0 until radius. The loop then adds x + radius before writing.
    // With radius 2, target[0] = s0 + s1 + s2.
    for (x in 0 until minOf(radius, width)) {
      sum += source[row + x]
    }
    for (x in 0 until width) {
      if (x + radius < width) {
        sum += source[row + x + radius]
      }
      target[row + x] = sum
      // The texel leaving the window is removed after the write.
      if (x >= radius) {
        sum -= source[row + x - radius]
      }
    }
  }
}

/** [boxRows] down columns, the column sums carried in [sums]. */
internal fun boxColumns(source: IntArray, target: IntArray, width: Int, height: Int, radius: Int, sums: IntArray) {
  // The sums start from zero on every call, because every pass reuses the same array.
  sums.fill(0, 0, width)
  for (y in 0 until minOf(radius, height)) {
    addRow(source, y * width, sums, width)
  }
  for (y in 0 until height) {
    if (y + radius < height) {
      addRow(source, (y + radius) * width, sums, width)
    }
    sums.copyInto(target, y * width, 0, width)
    if (y >= radius) {
      subtractRow(source, (y - radius) * width, sums, width)
    }
  }
}

private fun addRow(source: IntArray, offset: Int, sums: IntArray, width: Int) {
  for (x in 0 until width) sums[x] += source[offset + x]
}

private fun subtractRow(source: IntArray, offset: Int, sums: IntArray, width: Int) {
  for (x in 0 until width) sums[x] -= source[offset + x]
}

/** Bilinear tap of a channel at weights out of 256 along each axis. */
internal fun bilinear(values: IntArray, topLeft: Int, topRight: Int, bottomLeft: Int, bottomRight: Int, across: Int, down: Int): Int {
  val upper = values[topLeft] * (256 - across) + values[topRight] * across
  val lower = values[bottomLeft] * (256 - across) + values[bottomRight] * across
  return (upper * (256 - down) + lower * down) ushr 16
}

/** Blends two packed rgb24 colors, [amount] out of 256 of the way toward [to]. */
fun lerpRgb(from: Int, to: Int, amount: Int): Int {
  // Red and blue are blended in one multiply. Each product is at most 255 * 256, which fits in its
  // 16 bit lane, and the final mask drops what fell below a lane.
  val round = 0x00FF00FF
  val rb = (((from and round) * (256 - amount) + (to and round) * amount) ushr 8) and round
  val g = (((from and 0xFF00) * (256 - amount) + (to and 0xFF00) * amount) ushr 8) and 0xFF00
  return rb or g
}

/** Adds two packed rgb24 colors, each channel saturating at 255. */
fun addSaturated(first: Int, second: Int): Int {
  val round = 0x00FF00FF
  // Each lane sum is at most 510, so a carry lands only on that lane's 0x100 bit.
  val rbSum = (first and round) + (second and round)
  // A lane that carried has its 0x100 bit set, and the carry minus the carry
  // shifted down by a byte fills that lane's low byte with ones.
  val rb = (rbSum and 0x01000100).let { rbSum or (it - (it ushr 8)) } and round
  val gSum = (first and 0xFF00) + (second and 0xFF00)
  // The green carry lands on bit 16 alone.
  val g = (gSum and 0x00010000).let { gSum or (it - (it ushr 8)) } and 0xFF00
  return rb or g
}

/** Multiplies [value] by the 32.32 fixed point [scale]. */
internal fun scaled(value: Int, scale: Long): Int = ((value.toLong() * scale) ushr SCALE_SHIFT).toInt()

/** The 32.32 fixed point factor for [gain] divided by [total], rounded. */
internal fun scaleOf(gain: Float, total: Int): Long = ((gain.toDouble() * (1L shl SCALE_SHIFT)) / total + 0.5).toLong()
