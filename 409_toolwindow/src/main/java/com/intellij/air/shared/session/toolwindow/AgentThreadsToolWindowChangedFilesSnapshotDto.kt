/*
 * Carries a serializable snapshot of changed-file data: per-thread entries, other changes and
 * workspace files grouped by workspace id, and a flag for a running VCS scan.
 */
package com.intellij.air.shared.session.toolwindow

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Every property has a default, so fields missing from serialized input decode as empty maps or
 * false.
 */
@Serializable
@ApiStatus.Internal
data class AgentThreadsToolWindowChangedFilesSnapshotDto(
  val entriesByThreadKey: Map<AgentThreadsToolWindowChangedFilesKeyDto, AgentThreadsToolWindowChangedFilesEntryDto> = emptyMap(),
  val otherChangesByWorkspaceId: Map<SessionWorkspaceId, List<AgentThreadsToolWindowChangedFileDto>> = emptyMap(),
  val workspaceFilesByWorkspaceId: Map<SessionWorkspaceId, List<AgentThreadsToolWindowWorkspaceFileDto>> = emptyMap(),
  val vcsScanInProgress: Boolean = false,
)
