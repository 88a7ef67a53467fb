/*
 * Holds one worktree's state as an immutable value: its name and branch sit alongside the threads,
 * errors and per-agent load states required by AgentWorkspaceThreads.
 */
package com.intellij.air.backend.session.runtime.model

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import org.jetbrains.annotations.ApiStatus

/**
 * Only workspaceId, name, branch and isOpen lack defaults, so a new worktree starts available with
 * no threads, errors or load states; name and branch are exposed to Java as plain fields rather
 * than getters.
 */
@ApiStatus.Internal
data class AgentWorktree(
  override val workspaceId: SessionWorkspaceId,
  override val projectDirectory: String? = null,
  @JvmField val name: String,
  @JvmField val branch: String?,
  override val isOpen: Boolean,
  override val isAvailable: Boolean = true,
  override val threads: List<AgentThread> = emptyList(),
  override val workspaceErrors: List<AgentWorkspaceError> = emptyList(),
  override val providerErrors: List<AgentProviderError> = emptyList(),
  override val agentLoadStates: Map<AgentId, AgentIdLoadState> = emptyMap(),
  override val agentsWithUnknownThreadCount: Set<AgentId> = emptySet(),
) : AgentWorkspaceThreads {
}
