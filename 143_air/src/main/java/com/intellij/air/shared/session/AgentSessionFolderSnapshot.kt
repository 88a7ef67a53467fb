/*
 * Holds a serializable snapshot of agent session folders and their thread assignments, each keyed
 * by session workspace id; both maps default to empty.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class AgentSessionFolderSnapshot(
  val foldersByWorkspaceId: Map<SessionWorkspaceId, List<AgentSessionFolder>> = emptyMap(),
  val assignmentsByWorkspaceId: Map<SessionWorkspaceId, List<AgentSessionFolderThreadAssignment>> = emptyMap(),
)
