package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.ui.JBColor

import java.awt.Color

import org.jetbrains.annotations.ApiStatus

/**
 * Slider colours (track / filled track / knob).
 *  - [OVER_PICTURE] — fixed white translucent shades.
 *  - [IN_PANEL] — theme-aware [JBColor] based colours.
 */
@ApiStatus.Internal
enum class TranscriptEmbedSliderPalette(
  val track: Color,
  val filled: Color,
  val knob: Color,
) {
  /**
   * Fixed white shades ignore the IDE theme: translucent track and fill, opaque knob.
   */
  OVER_PICTURE(
    track = transcriptEmbedVideoColor(255, 255, 255, 90),
    filled = transcriptEmbedVideoColor(255, 255, 255, 230),
    knob = transcriptEmbedVideoColor(255, 255, 255),
  ),
  /**
   * The Slider.trackColor theme key is used when defined. Otherwise the light/dark pair applies.
   */
  IN_PANEL(
    track = JBColor.namedColor("Slider.trackColor", JBColor(0xC7C7C7, 0x666666)),
    filled = JBColor.foreground(),
    knob = JBColor.foreground(),
  ),
}
