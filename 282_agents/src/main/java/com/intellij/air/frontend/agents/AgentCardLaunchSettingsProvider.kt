/*
 * Implements a three-argument function type so callers can ask for settings by agent, launch
 * target and interaction surfaces, though every call ignores them.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId

/** Supplies no extra launch settings for any agent card. */
internal object AgentCardLaunchSettingsProvider : (
  AgentId,
  AgentLaunchTargetId,
  Set<AgentThreadInteractionSurfaceId>,
) -> AgentCardLaunchSettings {
  /**
   * Every input, including an empty surface set, yields the same NONE value.
   */
  override fun invoke(
    agentId: AgentId,
    targetId: AgentLaunchTargetId,
    surfaceIds: Set<AgentThreadInteractionSurfaceId>,
  ): AgentCardLaunchSettings = AgentCardLaunchSettings.NONE
}
