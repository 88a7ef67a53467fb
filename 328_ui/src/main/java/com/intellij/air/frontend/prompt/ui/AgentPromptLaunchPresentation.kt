/*
 * Pairs the selector data shown for a launch with its profile, which may be null.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.ui.selectors.agent.AgentPromptLaunchSelectorData
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile

internal data class AgentPromptLaunchPresentation(
  val selector: AgentPromptLaunchSelectorData,
  val profile: AgentPromptLaunchProfile?,
)
