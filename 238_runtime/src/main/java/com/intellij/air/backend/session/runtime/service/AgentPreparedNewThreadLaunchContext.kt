/*
 * Holds the values fixed for launching a new agent thread. These are the project path, agent,
 * launch target, thread id, identity string and an optional interaction surface.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId

internal data class AgentPreparedNewThreadLaunchContext(
  @JvmField val projectPath: String,
  val agentId: AgentId,
  val launchTargetId: AgentLaunchTargetId,
  @JvmField val threadId: String,
  @JvmField val identity: String,
  val interactionSurfaceId: AgentThreadInteractionSurfaceId?,
) {
}
