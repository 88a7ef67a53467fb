/*
 * Describes one project workspace as a serializable value, carrying its identity, location and
 * state together with the worktree entries nested under it.
 */
package com.intellij.air.shared.session.state

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.identity.SessionWorkspaceProviderId
import com.intellij.ide.ui.icons.IconId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Only workspaceId, displayName and isOpen must be supplied. Every other field has a default
 * (isAvailable true, the rest null or empty), so input being decoded may leave those fields out.
 */
@ApiStatus.Internal
@Serializable
public data class AgentSessionProjectWorkspaceTopology(
  val workspaceId: SessionWorkspaceId,
  val projectDirectory: String? = null,
  val displayName: String,
  val isOpen: Boolean,
  val isAvailable: Boolean = true,
  val branch: String? = null,
  val buildSystemBadgeIconId: IconId? = null,
  val worktrees: List<AgentSessionWorktreeWorkspaceTopology> = emptyList(),
  val workspaceProviderId: SessionWorkspaceProviderId? = null,
)
