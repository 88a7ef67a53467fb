/*
 * Holds one project's agent workspace state: the AgentWorkspaceThreads members, plus its name,
 * branch, build-system badge icon, worktrees and whether it can be detached.
 */
package com.intellij.air.backend.session.runtime.model

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.ide.ui.icons.IconId
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentProjectThreads(
  override val workspaceId: SessionWorkspaceId,
  override val projectDirectory: String? = null,
  @JvmField val name: String,
  @JvmField val branch: String? = null,
  @JvmField val buildSystemBadgeIconId: IconId? = null,
  override val isOpen: Boolean,
  override val isAvailable: Boolean = true,
  override val listing: AgentWorkspaceListing = AgentWorkspaceListing(),
  @JvmField val worktrees: List<AgentWorktree> = emptyList(),
  @JvmField val isDetachable: Boolean = false,
) : AgentWorkspaceThreads
