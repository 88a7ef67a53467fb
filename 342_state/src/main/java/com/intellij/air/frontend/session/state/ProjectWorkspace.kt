package com.intellij.air.frontend.session.state

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.identity.SessionWorkspaceProviderId
import com.intellij.ide.ui.icons.IconId

import org.jetbrains.annotations.ApiStatus

/**
 * Workspace container backed by one IntelliJ project and path.
 */
@ApiStatus.Internal
data class ProjectWorkspace @OptIn(ExperimentalSessionSurfaceApi::class) constructor(
  override val id: SessionWorkspaceId,
  override val projectDirectory: PathRef?,
  override val displayName: String,
  override val isOpen: Boolean,
  override val isAvailable: Boolean = true,
  val branch: String? = null,
  val buildSystemBadgeIconId: IconId? = null,
  override val sessions: List<SessionSummary> = emptyList(),
  val worktrees: List<WorktreeWorkspace> = emptyList(),
  @ExperimentalSessionSurfaceApi
  override val workspaceProviderId: SessionWorkspaceProviderId? = null,
) : SessionWorkspace(
  id = id,
  projectDirectory = projectDirectory,
  displayName = displayName,
  isOpen = isOpen,
  isAvailable = isAvailable,
  sessions = sessions,
)
