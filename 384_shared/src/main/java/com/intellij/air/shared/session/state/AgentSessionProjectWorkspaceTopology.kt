/*
 * Describes one project workspace as a serializable value: its identifier, optional directory,
 * display name, open and availability flags, and nested worktree and folder lists.
 */
package com.intellij.air.shared.session.state

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.identity.SessionWorkspaceProviderId
import com.intellij.air.shared.session.AgentSessionFolder
import com.intellij.ide.ui.icons.IconId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Only workspaceId, displayName and isOpen have no default, so they must always be supplied. When
 * other fields are left out, they take defaults: isAvailable true, isDetachable false, lists
 * empty, everything else null.
 */
@ApiStatus.Internal
@Serializable
data class AgentSessionProjectWorkspaceTopology(
  val workspaceId: SessionWorkspaceId,
  val projectDirectory: String? = null,
  val displayName: String,
  val isOpen: Boolean,
  val isAvailable: Boolean = true,
  val branch: String? = null,
  val buildSystemBadgeIconId: IconId? = null,
  val worktrees: List<AgentSessionWorktreeWorkspaceTopology> = emptyList(),
  val workspaceProviderId: SessionWorkspaceProviderId? = null,
  val folders: List<AgentSessionFolder> = emptyList(),
  val isDetachable: Boolean = false,
  val applicationSession: AgentApplicationSession? = null,
)
