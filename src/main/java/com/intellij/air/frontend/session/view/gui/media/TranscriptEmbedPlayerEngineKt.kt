package com.intellij.air.frontend.session.view.gui.media

import java.awt.Dimension

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/** Scales `natural` down to fit `area`, never up, keeping each side at least 2 pixels. */
internal fun videoFrameSize(natural: Dimension, area: Dimension): Dimension {
  // Scale is capped at 1.0. Example: 1920x1080 in a 960x960 area gives scale 0.5, so 960x540.
  val scale = min(1.0, min(area.width.toDouble() / natural.width, area.height.toDouble() / natural.height))
  return Dimension(max(2, (natural.width * scale).roundToInt()),
                   max(2, (natural.height * scale).roundToInt()))
}
