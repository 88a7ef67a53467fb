/*
 * Describes one project entry of the session catalog as a data-class value: the SessionWorkspace
 * members plus project-only worktrees, a build-system badge, detachability and an optional
 * application session.
 */
package com.intellij.air.frontend.session.catalog

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.identity.SessionWorkspaceProviderId
import com.intellij.air.shared.session.AgentSessionFolder
import com.intellij.air.shared.session.state.AgentApplicationSession
import com.intellij.ide.ui.icons.IconId
import org.jetbrains.annotations.ApiStatus

/**
 * Equality and copy cover every constructor field; omitted arguments mean available and not
 * detachable, with no branch, sessions, worktrees or folders.
 */
@ApiStatus.Internal
data class ProjectWorkspace(
  override val id: SessionWorkspaceId,
  override val projectDirectory: PathRef?,
  override val displayName: String,
  override val isOpen: Boolean,
  override val isAvailable: Boolean = true,
  override val branch: String? = null,
  val buildSystemBadgeIconId: IconId? = null,
  override val sessions: List<SessionSummary> = emptyList(),
  val worktrees: List<WorktreeWorkspace> = emptyList(),
  override val workspaceProviderId: SessionWorkspaceProviderId? = null,
  override val folders: List<AgentSessionFolder> = emptyList(),
  val isDetachable: Boolean = false,
  val applicationSession: AgentApplicationSession? = null,
) : SessionWorkspace
