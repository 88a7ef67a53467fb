/*
 * Blends two colours linearly, channel by channel, and drops alpha.
 */
package com.intellij.air.frontend.prompt.composer.selectors.panel.model

import java.awt.Color
import kotlin.ranges.coerceIn

data class AirPromptSliderGradient(
  val start: Color,
  val end: Color,
) {
  fun at(fraction: Double): Color {
    // Clamping makes out-of-range fractions return start or end.
    val t = fraction.coerceIn(0.0, 1.0)
    return Color(
      mix(start.red, end.red, t),
      mix(start.green, end.green, t),
      mix(start.blue, end.blue, t),
    )
  }

  private fun mix(from: Int, to: Int, t: Double): Int {
    // From 85 to 200 at t=0.5 gives 142.5, which rounds to 143.
    return Math.round(from + (to - from) * t).toInt()
  }
}
