package com.intellij.air.shared.session

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Folder assignment for one thread.
 */
@Serializable
@ApiStatus.Internal
data class AgentSessionFolderThreadAssignment(
  val workspaceId: SessionWorkspaceId,
  val agentId: AgentId,
  val launchTargetId: AgentLaunchTargetId,
  val threadId: String,
  val folderId: String,
  val assignedAt: Long,
)
