/*
 * Describes one launch target a contributor offers: its string id and name, the agent it starts,
 * its launch mode (DEFAULT unless given), and its launch target and interaction surface ids.
 */
package com.intellij.air.backend.session.launch

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentCatalogLaunchTargetContribution(
  @JvmField val id: String,
  @JvmField val name: String,
  val agentId: AgentId,
  @JvmField val launchMode: AgentThreadLaunchMode = AgentThreadLaunchMode.DEFAULT,
  val launchTargetId: AgentLaunchTargetId,
  val interactionSurfaceId: AgentThreadInteractionSurfaceId,
)
