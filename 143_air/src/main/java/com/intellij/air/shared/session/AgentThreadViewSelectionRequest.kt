/*
 * Carries, as a serializable value, which agent thread view to select: its workspace, thread and
 * launch target, with project, sub-agent and observed activity optional.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentLaunchTargetIdSerializer
import com.intellij.air.shared.threads.model.AgentSessionActivityOccurrence
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Properties defaulting to null may be absent when decoding, and launchTargetId goes through
 * AgentLaunchTargetIdSerializer instead of a generated serializer.
 */
@ApiStatus.Internal
@Serializable
data class AgentThreadViewSelectionRequest(
  val projectId: ProjectId? = null,
  val workspaceId: SessionWorkspaceId,
  val threadIdentity: String,
  val threadId: String,
  @Serializable(with = AgentLaunchTargetIdSerializer::class)
  val launchTargetId: AgentLaunchTargetId,
  val subAgentId: String? = null,
  val observedActivityOccurrence: AgentSessionActivityOccurrence? = null,
)
