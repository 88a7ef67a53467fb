package com.intellij.air.frontend.prompt.composer.skeleton

import com.intellij.air.frontend.core.utils.OklabColor

import java.awt.Color

import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

/**
 * Small Oklab helpers for perceptually smooth skeleton lightness stops and animation ramps.
 */
private object AirSkeletonOklab {
  private const val MIN_LIGHTNESS = 0.0
  private const val MAX_LIGHTNESS = 1.0

  /**
   * Returns [color] with its Oklab lightness shifted by [delta] and clamped to `0..1`,
   * keeping the original alpha.
   */
  fun shiftLightness(color: Color, delta: Double): Color {
    val oklab = OklabColor.of(color)
    // Out-of-range results saturate. For example, lightness 0.9 with delta 0.2 becomes 1.0.
    val lightness = (oklab.lightness + delta).coerceIn(MIN_LIGHTNESS, MAX_LIGHTNESS)
    return oklab.copy(lightness = lightness).toColor(color.alpha)
  }

  /**
   * Creates an Oklab lightness ramp from [first] to [second].
   */
  fun ramp(first: Color, second: Color): Ramp = Ramp(first, second)

  /**
   * Linear Oklab ramp between two colors.
   */
  class Ramp(private val first: Color, private val second: Color) {
    // Both endpoints are converted once, so colorAt only interpolates.
    private val firstOklab: OklabColor = OklabColor.of(first)
    private val secondOklab: OklabColor = OklabColor.of(second)

    /**
     * Returns the color at [fraction] (`0..1`), clamping exactly to [first] and
     * [second] at the endpoints.
     */
    fun colorAt(fraction: Double): Color {
      // A fraction outside 0..1 throws IllegalArgumentException. The endpoints return the original
      // colors with no round-trip conversion.
      require(fraction in 0.0..1.0) { "fraction[0..1] is $fraction" }
      if (fraction <= 0.0) return first
      if (fraction >= 1.0) return second
      // Alpha is interpolated linearly and rounded. Alphas 0 and 255 at 0.5 give 127.5, which
      // rounds to 128.
      return OklabColor(
        lightness = interpolate(firstOklab.lightness, secondOklab.lightness, fraction),
        a = interpolate(firstOklab.a, secondOklab.a, fraction),
        b = interpolate(firstOklab.b, secondOklab.b, fraction),
      ).toColor(interpolate(first.alpha.toDouble(), second.alpha.toDouble(), fraction).roundToInt())
    }
  }

  private fun interpolate(first: Double, second: Double, fraction: Double): Double {
    // For example, interpolate(0.2, 0.8, 0.25) = 0.2 + 0.25 * 0.6 = 0.35.
    return first + fraction * (second - first)
  }
}
