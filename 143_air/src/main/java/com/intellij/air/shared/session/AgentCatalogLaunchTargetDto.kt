/*
 * Holds one serializable catalog entry for launching an agent: its ids, display name and launch
 * mode. Three ids go through named serializers, and a missing launchMode decodes as DEFAULT. The
 * route property joins three of the ids into an AgentLaunchRoute.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentLaunchTargetIdSerializer
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceIdSerializer
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchModeSerializer
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Fields marked JvmField are read as plain Java fields rather than getters.
 */
@ApiStatus.Internal
@Serializable
data class AgentCatalogLaunchTargetDto(
    @JvmField val id: String,
    @JvmField val displayName: String,
    val agentId: AgentId,
    @Serializable(with = AgentLaunchTargetIdSerializer::class)
    val launchTargetId: AgentLaunchTargetId,
    @Serializable(with = AgentThreadInteractionSurfaceIdSerializer::class)
    val interactionSurfaceId: AgentThreadInteractionSurfaceId,
    @Serializable(with = AgentThreadLaunchModeSerializer::class)
    @JvmField val launchMode: AgentThreadLaunchMode = AgentThreadLaunchMode.DEFAULT,
) {
  /**
   * Built fresh on each read; id, displayName and launchMode play no part in it.
   */
  val route: AgentLaunchRoute
    get() = AgentLaunchRoute(
      agentId = agentId,
      launchTargetId = launchTargetId,
      interactionSurfaceId = interactionSurfaceId,
    )
}
