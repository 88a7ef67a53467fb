/*
 * Describes how the launch control renders: whether it is shown and enabled, which options it
 * offers and what is selected.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.prompt.AgentPromptInteractionSurfacePreference
import com.intellij.air.shared.session.AgentLaunchRoute

/**
 * Both selections default to null, meaning nothing is chosen.
 */
internal data class AgentPromptLaunchUiState(
  val isVisible: Boolean,
  val isEnabled: Boolean,
  val options: List<AgentPromptLaunchUiOption>,
  val selectedPreference: AgentPromptInteractionSurfacePreference? = null,
  val selectedRoute: AgentLaunchRoute? = null,
)
