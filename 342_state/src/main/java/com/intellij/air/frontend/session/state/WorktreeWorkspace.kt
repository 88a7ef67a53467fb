package com.intellij.air.frontend.session.state

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.identity.SessionWorkspaceProviderId
import org.jetbrains.annotations.ApiStatus

/**
 * A worktree workspace nested under its parent workspace.
 *
 * @property parentWorkspaceId the workspace that owns this worktree.
 * @property branch the branch checked out in the worktree, or `null`.
 */
@ApiStatus.Internal
data class WorktreeWorkspace(
  override val id: SessionWorkspaceId,
  val parentWorkspaceId: SessionWorkspaceId,
  override val projectDirectory: PathRef?,
  override val displayName: String,
  override val isOpen: Boolean,
  override val isAvailable: Boolean = true,
  val branch: String?,
  override val sessions: List<SessionSummary> = emptyList(),
  override val workspaceProviderId: SessionWorkspaceProviderId? = null,
) : SessionWorkspace(
  id = id,
  projectDirectory = projectDirectory,
  displayName = displayName,
  isOpen = isOpen,
  isAvailable = isAvailable,
  sessions = sessions,
)
