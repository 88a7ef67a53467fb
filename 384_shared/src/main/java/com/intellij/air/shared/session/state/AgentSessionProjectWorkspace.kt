/*
 * Serializable snapshot of one project workspace, with its identity, directory, display state and
 * branch plus the sessions, worktrees and application session under it.
 */
package com.intellij.air.shared.session.state

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.identity.SessionWorkspaceProviderId
import com.intellij.ide.ui.icons.IconId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Only workspaceId, displayName and isOpen are required; when decoding omits the others, lists
 * become empty, isAvailable true and the rest null or false.
 */
@Serializable
@ApiStatus.Internal
data class AgentSessionProjectWorkspace(
  val workspaceId: SessionWorkspaceId,
  val projectDirectory: String? = null,
  val displayName: String,
  val isOpen: Boolean,
  val isAvailable: Boolean = true,
  val branch: String? = null,
  val buildSystemBadgeIconId: IconId? = null,
  val sessions: List<AgentSessionSummary> = emptyList(),
  val worktrees: List<AgentSessionWorktreeWorkspace> = emptyList(),
  val workspaceProviderId: SessionWorkspaceProviderId? = null,
  val isDetachable: Boolean = false,
  val applicationSession: AgentApplicationSession? = null,
)
