/*
 * Declares two actions: choosing a pick by its id and opening agents.
 */
package com.intellij.air.frontend.prompt.ui.selectors.agent

import com.intellij.air.shared.prompt.preset.AgentSessionPickId

internal interface AgentPromptLaunchSelectorHandler {
  fun select(id: AgentSessionPickId)
  fun openAgents()
}
