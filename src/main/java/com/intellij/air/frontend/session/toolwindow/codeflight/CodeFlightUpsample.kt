package com.intellij.air.frontend.session.toolwindow.codeflight

import kotlin.jvm.JvmField

/**
 * Maps each target column to the two source columns it lies between, with the weight of the
 * second one in 1/256ths.
 */
internal class CodeFlightUpsample(size: Int, sources: Int) {
  @JvmField val first = IntArray(size)
  @JvmField val second = IntArray(size)
  @JvmField val weight = IntArray(size)

  init {
    for (target in 0 until size) {
      // Position is in eighths of a source column, (target + 0.5) / 4 - 0.5, which centres a 4x
      // upsample.
      val position = 2 * target - 3
      // Targets 0 and 1 fall before the first source centre and keep column 0 with weight 0.
      if (position < 0) continue
      val source = position shr 3
      first[target] = source.coerceAtMost(sources - 1)
      second[target] = (source + 1).coerceAtMost(sources - 1)
      // Example: target 5 gives position 7, columns 0 and 1, weight 224/256.
      weight[target] = (position and 7) shl 5
    }
  }
}
