/*
 * Holds the launch options shown for a prompt, with the route and interaction-surface preference
 * currently chosen; all fields default to empty or null.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptInteractionSurfacePreference
import com.intellij.air.shared.session.AgentLaunchRoute

internal data class AgentPromptLaunchUiOptions(
  val options: List<AgentPromptLaunchUiOption> = emptyList(),
  val selectedRoute: AgentLaunchRoute? = null,
  val selectedPreference: AgentPromptInteractionSurfacePreference? = null,
) {
  /**
   * Computed on each read from the option list through offerSurfaceChoice, so it always tracks the
   * current options.
   */
  val isControlVisible: Boolean
    get() = options.offerSurfaceChoice()
}
