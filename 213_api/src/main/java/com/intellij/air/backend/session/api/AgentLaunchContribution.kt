/*
 * Describes one agent's launch target and which interaction surfaces it can apply settings to;
 * supportsLaunchSettings accepts settings only when agent, target and surface all match.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentLaunchContribution {
  val agentId: AgentId
  val supportedInteractionSurfaces: Set<AgentThreadInteractionSurfaceId>
  val knownInteractionSurfaces: Set<AgentThreadInteractionSurfaceId> get() = supportedInteractionSurfaces
  val provisionableInteractionSurfaces: Set<AgentThreadInteractionSurfaceId> get() = emptySet()
  val launchTargetId: AgentLaunchTargetId
  val requiresAgentCliAvailability: Boolean get() = true

  /**
   * All three checks must hold: settings naming this agent and target but an unsupported surface
   * return false. Known and provisionable surfaces are not consulted here.
   */
  fun supportsLaunchSettings(settings: AgentThreadLaunchSettingsDto): Boolean =
    settings.agentId == agentId && settings.launchTargetId == launchTargetId &&
    settings.interactionSurfaceId in supportedInteractionSurfaces
}
