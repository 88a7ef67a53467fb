/*
 * Builds a slider item's tooltip, allowing a shortcut in it.
 */
@file:JvmName("AirPromptPanelSliderViewModelImplKt")

package com.intellij.air.frontend.prompt.composer.selectors.panel.slider

import com.intellij.air.frontend.prompt.composer.actions.tooltip.AirPromptTooltipViewModel
import com.intellij.air.frontend.prompt.composer.selectors.choices.AirPromptUniversalSelectorItem
import com.intellij.air.frontend.prompt.composer.selectors.choices.tooltip

internal fun AirPromptUniversalSelectorItem.sliderItemTooltip(): AirPromptTooltipViewModel {
  val tooltip = tooltip(shortcutAllowed = true) ?: AirPromptTooltipViewModel()
  // When the tooltip has no title or an empty one, the item's text is used as the title instead.
  return if (tooltip.title.isNullOrEmpty()) tooltip.copy(title = text) else tooltip
}
