/*
 * Each tone pairs a theme-aware slider colour with an optional gradient for a wave highlight.
 * activatesFrom reports whether moving into a tone from the previous one counts as activating it.
 */
package com.intellij.air.frontend.prompt.composer.selectors.panel.model

import com.intellij.ui.JBColor
import java.awt.Color

enum class AirPromptSliderTone(
  val color: Color,
  val waveHighlight: AirPromptSliderGradient?,
) {
  REGULAR(
    color = JBColor.namedColor("ColorPalette.toolbar-selected-bg-active", 0x3871E1, 0x3871E1),
    waveHighlight = null,
  ),
  EXPENSIVE(
    color = JBColor.namedColor("ColorPalette.purple-80", 0x8060DB, 0x8060DB),
    waveHighlight = AirPromptSliderGradient(
      start = Color(0x55B4FF),
      end = Color(0xC8A5FF),
    ),
  ),
  MODEL(
    color = JBColor.namedColor("Air.Junie.Selector.slider", 0x49B522, 0x49B522),
    waveHighlight = null,
  ),
  ECO(
    color = JBColor.namedColor("Air.Junie.Selector.slider", 0x49B522, 0x49B522),
    waveHighlight = AirPromptSliderGradient(
      start = Color(0x69DF9D),
      end = Color(0xD9F8A4),
    ),
  );

  /**
   * Only the tones that have a wave highlight can return true. EXPENSIVE from REGULAR is true, but
   * from ECO it is false. ECO is true from REGULAR or EXPENSIVE.
   */
  fun activatesFrom(previous: AirPromptSliderTone): Boolean = when (this) {
    REGULAR, MODEL -> false
    EXPENSIVE -> previous == REGULAR
    ECO -> previous != ECO && previous != MODEL
  }
}
