/*
 * Holds one project workspace as it is stored: its id, display name, optional project directory
 * and branch, provider id, and nested session summaries, worktrees, session folders and an
 * optional application session.
 */
package com.intellij.air.frontend.session.catalog.impl

import com.intellij.air.shared.core.identity.SessionWorkspaceProviderId
import com.intellij.air.shared.core.identity.serialization.PersistedSessionWorkspaceId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Every property has a default, so kotlinx.serialization can decode stored data that lacks any
 * field: lists become empty, nullable fields null, and displayName an empty string.
 */
@ApiStatus.Internal
@Serializable
internal data class PersistedProjectWorkspace(
  val id: PersistedSessionWorkspaceId = PersistedSessionWorkspaceId(),
  val projectDirectoryPath: String? = null,
  val displayName: String = "",
  val branch: String? = null,
  val sessions: List<PersistedSessionSummary> = emptyList(),
  val worktrees: List<PersistedWorktreeWorkspace> = emptyList(),
  val workspaceProviderId: SessionWorkspaceProviderId? = null,

  /**
   * Session folders for this workspace.
   */
  val folders: List<PersistedSessionFolder> = emptyList(),

  val applicationSession: PersistedApplicationSession? = null,
)
