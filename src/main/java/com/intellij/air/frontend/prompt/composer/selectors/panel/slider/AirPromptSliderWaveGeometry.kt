package com.intellij.air.frontend.prompt.composer.selectors.panel.slider

import kotlin.math.min

// Where the wave is anchored on the track: the width of the fill and the horizontal origin of
// the wave front.
data class AirPromptSliderWaveGeometry(val fillWidth: Double, val originX: Double) {
  companion object {
    const val TRACK_HEIGHT: Double = 23.0
    const val TRACK_ARC: Double = 12.0
    // Horizontal center of the thumb at the start of the track, and its half width.
    private const val THUMB_CENTER: Double = 11.5
    // The last level's wave origin is pulled this far in from the track end.
    private const val LAST_LEVEL_ORIGIN_INSET: Double = 8.0

    // The wave starts at the thumb position of the activated level; the fill ends at the
    // thumb's right edge.
    fun forLevel(trackWidth: Double, index: Int, count: Int): AirPromptSliderWaveGeometry {
      // The thumb center travels from 11.5 to trackWidth - 11.5. For example, trackWidth 223 with
      // 5 levels at index 2 gives usable 200, thumbX 111.5 and fillWidth 123.
      val usable = trackWidth - TRACK_HEIGHT
      val thumbX = THUMB_CENTER + usable * if (count > 1) index.toDouble() / (count - 1) else 0.5
      // With a single level, the thumb sits mid-track and is never treated as last.
      val isLast = count > 1 && index == count - 1
      return AirPromptSliderWaveGeometry(
        fillWidth = min(trackWidth, thumbX + THUMB_CENTER),
        originX = if (isLast) trackWidth - LAST_LEVEL_ORIGIN_INSET else thumbX,
      )
    }
  }
}
