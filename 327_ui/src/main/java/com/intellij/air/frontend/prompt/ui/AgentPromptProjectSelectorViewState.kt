package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import org.jetbrains.annotations.ApiStatus

/**
 * Complete rendering state for the Project selector.
 */
@ApiStatus.Internal
internal data class AgentPromptProjectSelectorViewState(
  val presentation: AirPromptSelectorPresentation,
  val projectRows: List<AgentPromptProjectSelectorRow>,
)
