/*
 * Bundles an agent card's launch preferences, the surfaces it may offer and its callbacks; every
 * field has a default, so NONE supports no surface and its callbacks do nothing.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces

internal data class AgentCardLaunchSettings(
  val preferences: AgentIdSettingsService.AgentLaunchPreferences = AgentIdSettingsService.AgentLaunchPreferences(),
  val supportedSurfaces: Set<AgentThreadInteractionSurfaceId> = emptySet(),
  val surfaceSelectionEnabled: Boolean = true,
  val onSurfaceSelected: (AgentThreadInteractionSurfaceId) -> Unit = {},
  val onEditTerminalArguments: () -> Unit = {},
  val onUseDefaultTerminalArguments: () -> Unit = {},
  val onEditAcpArguments: () -> Unit = {},
  val onUseDefaultAcpArguments: () -> Unit = {},
) {
  // Falls back to NATIVE when no surface id is stored or fromOrNull does not recognize the stored
  // one.
  val selectedSurfaceId: AgentThreadInteractionSurfaceId
    get() = preferences.interactionSurfaceId
      ?.let(AgentThreadInteractionSurfaceId.Companion::fromOrNull)
      ?: AgentThreadInteractionSurfaces.NATIVE

  companion object {
    val NONE: AgentCardLaunchSettings = AgentCardLaunchSettings()
  }
}
