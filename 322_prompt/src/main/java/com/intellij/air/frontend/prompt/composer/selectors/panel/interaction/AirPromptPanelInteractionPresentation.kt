package com.intellij.air.frontend.prompt.composer.selectors.panel.interaction

import com.intellij.air.frontend.prompt.composer.selectors.panel.model.AirPromptPanelSelectorElement
import com.intellij.air.frontend.prompt.composer.selectors.panel.model.AirPromptPanelSelectorPresentation

/**
 * UI control coordinates for one panel presentation.
 *
 * [panel] is the current selector panel. [draggingGroupId] is the group of the slider being dragged, if any.
 * [controlStructure] is a copy of the panel elements with some state fields reset; it changes with [panel].
 */
data class AirPromptPanelInteractionPresentation(
  val panel: AirPromptPanelSelectorPresentation,
  val draggingGroupId: String?,
  val controlStructure: List<AirPromptPanelSelectorElement>,
)
