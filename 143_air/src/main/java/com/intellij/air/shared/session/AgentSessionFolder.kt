package com.intellij.air.shared.session

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/** A workspace-scoped folder with a status and metadata. */
@Serializable
@ApiStatus.Internal
data class AgentSessionFolder(
  val workspaceId: SessionWorkspaceId,
  val id: String,
  val name: String,
  val status: AgentSessionFolderStatus = AgentSessionFolderStatus.IN_PROGRESS,
  val metadata: Map<String, String> = emptyMap(),
  val createdAt: Long,
  val updatedAt: Long,
)
