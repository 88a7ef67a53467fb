package com.intellij.air.acp.cloud

import com.intellij.air.backend.session.api.AgentLaunchContribution
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces

/**
 * Launch contribution for the cloud agent, bound to the cloud launch target and the native
 * interaction surface.
 */
internal object AirCloudLaunchContribution : AgentLaunchContribution {
  override val agentId: String = CLOUD_AGENT_ID

  override val launchTargetId: String = CLOUD_LAUNCH_TARGET_ID

  /**
   * Only the native surface is declared.
   */
  override val supportedInteractionSurfaces: Set<AgentThreadInteractionSurfaceId> =
    setOf(AgentThreadInteractionSurfaces.NATIVE)

  /**
   * Set to false, so launching this contribution is not gated on agent CLI availability.
   */
  override val requiresAgentCliAvailability: Boolean = false
}
