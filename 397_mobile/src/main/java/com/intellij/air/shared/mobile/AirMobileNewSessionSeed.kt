/*
 * Serializable seed holding per-agent session parameters and a folder choice; valuesOf resolves
 * one agent's parameters by checking the single latest entry before scanning the list.
 */
package com.intellij.air.shared.mobile

import com.intellij.air.shared.prompt.AgentPromptComposerFolder
import com.intellij.air.shared.prompt.AgentSessionParameters

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

/**
 * A null latest, or an agentId matched nowhere, makes valuesOf return null; folder defaults to
 * None when omitted.
 */
@Serializable
@ApiStatus.Internal
data class AirMobileNewSessionSeed(
  val latest: AirMobileNewSessionAgentValues?,
  val agents: List<AirMobileNewSessionAgentValues>,
  val folder: AgentPromptComposerFolder = AgentPromptComposerFolder.None,
) {
  /** Prefers [latest] when it belongs to [agentId], otherwise the first matching entry in [agents]. */
  fun valuesOf(agentId: String): AgentSessionParameters? =
    latest
      ?.takeIf { it.agentId == agentId }
      ?.parameters
    ?: agents.firstOrNull { it.agentId == agentId }?.parameters
}
