/*
 * Describes one launch option in the prompt UI: its route, label, preferred interaction surface,
 * and flags for availability, selectability and installation.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.prompt.AgentPromptInteractionSurfacePreference
import com.intellij.air.shared.session.AgentLaunchRoute

/**
 * The preference defaults to TERMINAL only when the route's surface id equals the terminal
 * surface; any other surface gets NATIVE.
 */
internal data class AgentPromptLaunchUiOption(
  val route: AgentLaunchRoute,
  @JvmField val displayName: String,
  val preference: AgentPromptInteractionSurfacePreference =
    if (route.interactionSurfaceId == AgentThreadInteractionSurfaces.TERMINAL) AgentPromptInteractionSurfacePreference.TERMINAL
    else AgentPromptInteractionSurfacePreference.NATIVE,
  @JvmField val toolTipText: String? = null,
  @JvmField val isAvailable: Boolean = true,
  @JvmField val isSelectable: Boolean = true,
  @JvmField val requiresInstallation: Boolean = false,
  @JvmField val disabledReason: String? = null,
) {
  /**
   * toString yields only displayName, so anything that renders the option through toString shows
   * its label.
   */
  override fun toString(): String = displayName
}
