/*
 * Groups a slider's tone with its fixed dot and border colours.
 */
package com.intellij.air.frontend.prompt.composer.selectors.panel.model

import java.awt.Color

data class AirPromptSliderTrackAppearance(
  val tone: AirPromptSliderTone,
  val activeDotColor: Color,
  val trackBorderColor: Color,
  val dotColor: Color,
)
