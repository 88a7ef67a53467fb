package com.intellij.air.frontend.prompt.composer.selectors.panel.slider

import com.intellij.air.frontend.prompt.composer.selectors.panel.model.AirPromptSliderTone
import java.awt.Color
import java.awt.Graphics2D

// The one-shot activation wave: driven by its own frame clock, it runs for DURATION_MS and
// then clears itself.
internal class AirPromptSliderWave(repaintFill: () -> Unit) {
  private companion object {
    const val DURATION_MS: Int = 1_000
  }

  private val renderer = AirPromptSliderWaveRenderer(AirPromptSliderBlockRanks.INSTANCE)
  private val clock = AirPromptSliderFrameClock(repaintFill) { elapsedMs -> advance(elapsedMs) }

  private var activation: AirPromptSliderActivation? = null
  private var progress = 0.0

  fun start(from: Color, target: AirPromptSliderTone) {
    // Throws if the target tone has no waveHighlight.
    val highlight = requireNotNull(target.waveHighlight) { "The tone $target has no wave highlight" }
    activation = AirPromptSliderActivation.create(from, target.color, highlight)
    // A restart drops the previous activation and paints again from progress zero.
    progress = 0.0
    clock.start()
  }

  // Stops the clock and drops the running wave.
  fun cancel() {
    clock.stop()
    activation = null
  }

  fun paint(g: Graphics2D, geometry: AirPromptSliderWaveGeometry) {
    // Nothing is painted when no wave was started, or after it has completed or been cancelled.
    val running = activation ?: return
    renderer.paint(g, running, progress, geometry)
  }

  // Returns whether the wave keeps running; clears the activation once it completes.
  private fun advance(elapsedMs: Long): Boolean {
    // For example, 500 ms gives 0.5. At 1000 ms or later progress is 1, and returning false stops
    // the clock.
    progress = (elapsedMs / DURATION_MS.toDouble()).coerceIn(0.0, 1.0)
    if (progress < 1.0) return true

    activation = null
    return false
  }
}
