/*
 * Holds the saved form of one worktree workspace as a kotlinx.serialization data class, linking it
 * to an optional parent workspace, a project directory, a branch and its session summaries.
 */
package com.intellij.air.frontend.session.state.impl

import com.intellij.air.frontend.session.state.persist.PersistedSessionWorkspaceId
import com.intellij.air.frontend.session.state.persist.PersistedSessionWorkspaceIdSerializer
import com.intellij.air.shared.core.identity.SessionWorkspaceProviderId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Every property has a default, so input that lacks any key still decodes, and both workspace ids
 * go through PersistedSessionWorkspaceIdSerializer.
 */
@Serializable
@ApiStatus.Internal
data class PersistedWorktreeWorkspace(
  @Serializable(with = PersistedSessionWorkspaceIdSerializer::class)
  val id: PersistedSessionWorkspaceId = PersistedSessionWorkspaceId(),
  @Serializable(with = PersistedSessionWorkspaceIdSerializer::class)
  val parentWorkspaceId: PersistedSessionWorkspaceId? = null,
  val projectDirectoryPath: String? = null,
  val displayName: String = "",
  val branch: String? = null,
  val sessions: List<PersistedSessionSummary> = emptyList(),
  val workspaceProviderId: SessionWorkspaceProviderId? = null,
)
