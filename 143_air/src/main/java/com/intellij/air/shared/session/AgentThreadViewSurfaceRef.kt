package com.intellij.air.shared.session

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentLaunchTargetIdSerializer
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Serializable reference to an agent thread view surface.
 */
@ApiStatus.Internal
@Serializable
public data class AgentThreadViewSurfaceRef(
  val projectId: ProjectId? = null,
  val surfaceKey: AgentThreadViewSurfaceKey,
  val workspaceId: SessionWorkspaceId,
  val projectDirectory: String,
  val threadIdentity: String,
  val threadId: String,
  @Serializable(with = AgentLaunchTargetIdSerializer::class)
  val launchTargetId: AgentLaunchTargetId,
  val subAgentId: String? = null,
  val pendingCreatedAtMs: Long? = null,
  val pendingFirstInputAtMs: Long? = null,
  val pendingLaunchMode: String? = null,
  val newThreadRebindRequestedAtMs: Long? = null,
)
