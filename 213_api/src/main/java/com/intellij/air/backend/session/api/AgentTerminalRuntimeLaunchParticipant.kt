package com.intellij.air.backend.session.api

import com.intellij.openapi.extensions.ExtensionPointName

import org.jetbrains.annotations.ApiStatus

/** Keeps provider-owned participation state coherent across AIR-driven backend startup. */
@ApiStatus.Internal
interface AgentTerminalRuntimeLaunchParticipant {
  /**
   * Reserve provider-owned startup state. Return null when this participant has no active startup rule.
   * Returning non-null means the provider has already applied the requested startup state.
   */
  suspend fun prepare(request: AgentTerminalRuntimeLaunchRequest): AgentTerminalRuntimeLaunchPreparation?

  /**
   * Returns true only when a reservation exists for [ownerId]. The provider decides whether its
   * durable participation marker should survive or be removed.
   */
  suspend fun updateOwner(
    ownerId: String,
    action: AgentTerminalRuntimeLaunchOwnerAction,
  ): Boolean

  companion object {
    /**
     * Implementations registered under this name act as launch participants. The id string must
     * match the extension point declared in plugin configuration, or no participant is found.
     */
    val EP_NAME: ExtensionPointName<AgentTerminalRuntimeLaunchParticipant> =
      ExtensionPointName.create("com.intellij.air.terminalRuntimeLaunchParticipant")
  }
}
