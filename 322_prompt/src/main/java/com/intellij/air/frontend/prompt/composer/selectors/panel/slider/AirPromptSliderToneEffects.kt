package com.intellij.air.frontend.prompt.composer.selectors.panel.slider

import com.intellij.air.frontend.prompt.composer.selectors.panel.model.AirPromptSliderTone
import com.intellij.ui.ColorUtil
import com.intellij.ui.DrawUtil
import java.awt.Color
import java.awt.Graphics2D

// Owns the tone-driven effects of the slider fill: the one-shot wave on an activating tone
// change and the fade from the Eco color when Eco is left without activating another tone.
internal class AirPromptSliderToneEffects(repaintFill: () -> Unit) {
  private companion object {
    const val FADE_MS = 160
  }

  private val wave = AirPromptSliderWave(repaintFill)

  // Short one-shot cross-fade from the previous tone's color to the current one.
  private val fade = AirPromptSliderEasedValue(repaintFill, 1.0, FADE_MS, AirPromptSliderEasing.EASE)
  private var tone: AirPromptSliderTone? = null
  private var fadeFrom: Color? = null

  // Syncs the state to the new tone. The first sync only sets the baseline; a later change
  // starts the wave when the new tone activates from the old one, or fades when leaving Eco.
  fun update(newTone: AirPromptSliderTone) {
    // The first update has no previous tone to animate from, so it sets the baseline without any
    // effect.
    val oldTone = tone ?: run {
      apply(newTone)
      return
    }
    if (oldTone == newTone) return

    // apply() runs before the effect choice. It drops any running wave or fade, and the tone
    // switches even in the simplified UI.
    apply(newTone)
    if (DrawUtil.isSimplifiedUI()) return
    if (newTone.activatesFrom(oldTone)) {
      wave.start(from = oldTone.color, target = newTone)
    } else if (oldTone == AirPromptSliderTone.ECO) {
      startFade(oldTone.color)
    }
  }

  // The fill baseline: the tone color, mixed with the previous color while a fade runs.
  fun baseColor(): Color {
    // Calling this before the first update() throws.
    val t = checkNotNull(tone) { "The slider tone is not set" }
    // fade.value runs from 0 to 1, so the mix starts at the Eco color and ends at the current
    // tone's color.
    return fadeFrom?.let { ColorUtil.mix(it, t.color, fade.value) } ?: t.color
  }

  fun paint(g: Graphics2D, geometry: AirPromptSliderWaveGeometry) {
    wave.paint(g, geometry)
  }

  // Cancels the wave and finishes the fade.
  fun stop() {
    wave.cancel()
    fade.finish()
    fadeFrom = null
  }

  private fun apply(newTone: AirPromptSliderTone) {
    wave.cancel()
    fade.finish()
    fadeFrom = null
    tone = newTone
  }

  private fun startFade(from: Color) {
    fadeFrom = from
    fade.animate(0.0, 1.0)
  }
}
