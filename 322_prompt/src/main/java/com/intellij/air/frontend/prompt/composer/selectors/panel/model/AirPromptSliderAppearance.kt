/*
 * Builds how a panel selector slider should look from its element. The public create picks a tone,
 * an optional value colour and an optional usage note by slider kind. The private create wraps
 * those with fixed dot and border colours into a track appearance. Only effort sliders get a value
 * colour or usage note, and only when the selected item's traits mark it expensive.
 */
package com.intellij.air.frontend.prompt.composer.selectors.panel.model

import com.intellij.air.frontend.prompt.composer.AirPromptComposerBundle
import com.intellij.ui.JBColor
import java.awt.Color

data class AirPromptSliderAppearance(
  val track: AirPromptSliderTrackAppearance,
  val valueColor: Color?,
  val usage: AirPromptSliderUsage?,
) {
  companion object {
    fun create(element: AirPromptPanelSelectorElement.Slider): AirPromptSliderAppearance {
      val selectedItem = element.group.selectedItem()
      // Null when nothing is selected, the item has no traits, or no expensive marker is present;
      // any of these leaves the effort slider REGULAR.
      val expensive = selectedItem?.traits?.expensive

      return when (element.kind) {
        AirPromptPanelSelectorElement.Slider.Kind.MODEL -> create(tone = AirPromptSliderTone.MODEL)
        AirPromptPanelSelectorElement.Slider.Kind.EFFORT -> create(
          tone = when {
            // Eco mode is checked first, so an eco slider with an expensive selection shows the
            // ECO tone but still gets the EXPENSIVE value colour and usage note below.
            element.ecoMode -> AirPromptSliderTone.ECO
            expensive != null -> AirPromptSliderTone.EXPENSIVE
            else -> AirPromptSliderTone.REGULAR
          },
          valueColor = if (expensive != null) AirPromptSliderTone.EXPENSIVE.color else null,
          usage = expensive?.let {
            AirPromptSliderUsage(
              AirPromptComposerBundle.message("reasoning.effort.high.usage.suffix"),
              it.tooltip,
            )
          },
        )
      }
    }

    private fun create(
      tone: AirPromptSliderTone,
      valueColor: Color? = null,
      usage: AirPromptSliderUsage? = null,
    ): AirPromptSliderAppearance = AirPromptSliderAppearance(
      track = AirPromptSliderTrackAppearance(
        tone = tone,
        activeDotColor = ActiveDot,
        trackBorderColor = TrackBorder,
        dotColor = Dot,
      ),
      valueColor = valueColor,
      usage = usage,
    )

    private val ActiveDot = Color(0xff, 0xff, 0xff, 0x3b)
    /**
     * JBColor takes the light-theme colour first and the dark-theme colour second.
     */
    private val TrackBorder = JBColor(Color(0x00, 0x00, 0x00, 0x21), Color(0xff, 0xff, 0xff, 0x21))
    private val Dot = JBColor(Color(0x00, 0x00, 0x00, 0x3b), Color(0xff, 0xff, 0xff, 0x3b))
  }
}
