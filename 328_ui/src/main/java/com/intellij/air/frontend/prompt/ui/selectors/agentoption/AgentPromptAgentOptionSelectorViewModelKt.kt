/*
 * Builds the chip presentation for the agent option selector from its state, choosing its label,
 * icon, visibility and whether it is enabled.
 */
@file:JvmName("AgentPromptAgentOptionSelectorViewModelKt")

package com.intellij.air.frontend.prompt.ui.selectors.agentoption

import com.intellij.air.frontend.prompt.composer.actions.model.AirPromptSelectorPresentation
import com.intellij.air.frontend.prompt.ui.AgentPromptBundle

internal fun AgentPromptAgentOptionSelectorState.toChipPresentation(): AirPromptSelectorPresentation {
  val selected = options.firstOrNull { it.id == selectedId }
  // Loading takes priority over any selection. A selected option without a displayName, or a
  // selectedId that matches no option, falls back to the default label.
  val chipName = when {
    loading -> AgentPromptBundle.message("popup.agent.option.loading")
    selected != null -> selected.displayName ?: AgentPromptBundle.message("popup.agent.option.default")
    else -> AgentPromptBundle.message("popup.agent.option.default")
  }
  // The chip is enabled only when it is visible, not loading and has at least two options, so a
  // single option gives a disabled chip.
  return AirPromptSelectorPresentation(
    text = chipName,
    tooltip = AgentPromptBundle.message("popup.agent.option.tooltip"),
    icon = selected?.chipIcon,
    visible = visible,
    enabled = visible && !loading && options.size > 1,
    accessibleName = AgentPromptBundle.message("popup.agent.option.accessible.name.with.value", chipName),
  )
}
