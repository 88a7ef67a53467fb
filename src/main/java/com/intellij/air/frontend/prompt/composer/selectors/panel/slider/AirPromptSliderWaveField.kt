package com.intellij.air.frontend.prompt.composer.selectors.panel.slider

import kotlin.math.exp
import kotlin.math.hypot
import kotlin.math.pow

// The wave's travelling scalar field at one progress instant: how far the front has reached,
// how wide the travelling band is, and the scaled distance of any point from the wave origin.
class AirPromptSliderWaveField(
  private val progress: Double,
  fillWidth: Double,
  private val originX: Double,
) {
  companion object {
    // The progress fraction at which the front reaches its end.
    private const val TRAVEL_END = 0.9
    /**
     * Half of the 23-high track, so distance() measures vertical offset from the track's middle.
     */
    private const val TRACK_CENTER_Y = 11.5

    fun clamp(value: Double): Double = value.coerceIn(0.0, 1.0)

    /**
     * This is a smoothstep, with zero slope at both ends: 0.25 gives 0.15625 and 0.5 gives 0.5.
     */
    fun smooth(value: Double): Double = clamp(value).let { it * it * (3 - 2 * it) }
  }

  // Eased front radius, travelling past the end of the fill.
  private val radius =
    -48.0 + (fillWidth + 143) * (1 - (1 - clamp(progress / TRAVEL_END)).pow(1.3))

  // The band widens over the timeline.
  private val bandWidth = 40 + 26 * progress

  // Distance from the origin, with the vertical offset from the track center stretched.
  fun distance(x: Double, y: Double): Double = hypot(originX - x, (TRACK_CENTER_Y - y) * 2.5)

  // How far the front has covered a point at the given distance.
  fun coverage(distance: Double): Double = smooth((radius - distance + 28) / 112)

  // The travelling highlight around the front, faded in at the start and out towards the end.
  fun envelope(distance: Double): Double {
    // z is the offset from the front in band widths. At z = 1 the highlight falls to about 0.37.
    val z = (distance - radius) / bandWidth
    // Fades in over the first 4% of progress and out between 0.68 and 0.96, so the envelope is
    // zero from 0.96 on.
    val timeFade = smooth(progress / 0.04) * (1 - smooth((progress - 0.68) / 0.28))
    return exp(-z * z) * timeFade
  }
}
