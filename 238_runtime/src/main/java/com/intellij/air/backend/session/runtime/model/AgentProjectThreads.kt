/*
 * Describes one project workspace's thread listing as an immutable value implementing
 * AgentWorkspaceThreads. The overridden properties satisfy that interface. Name, branch, badge
 * icon and worktrees are extra data exposed to Java as plain fields through @JvmField.
 */
package com.intellij.air.backend.session.runtime.model

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.ide.ui.icons.IconId
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

/**
 * Only workspaceId, name and isOpen lack defaults. Collections default to empty, optional fields
 * to null, and isAvailable to true.
 */
@ApiStatus.Internal
data class AgentProjectThreads(
  override val workspaceId: SessionWorkspaceId,
  override val projectDirectory: String? = null,
  @JvmField val name: String,
  @JvmField val branch: String? = null,
  @JvmField val buildSystemBadgeIconId: IconId? = null,
  override val isOpen: Boolean,
  override val isAvailable: Boolean = true,
  override val threads: List<AgentThread> = emptyList(),
  override val workspaceErrors: List<AgentWorkspaceError> = emptyList(),
  override val providerErrors: List<AgentProviderError> = emptyList(),
  override val agentLoadStates: Map<AgentId, AgentIdLoadState> = emptyMap(),
  override val agentsWithUnknownThreadCount: Set<AgentId> = emptySet(),
  @JvmField val worktrees: List<AgentWorktree> = emptyList(),
) : AgentWorkspaceThreads
