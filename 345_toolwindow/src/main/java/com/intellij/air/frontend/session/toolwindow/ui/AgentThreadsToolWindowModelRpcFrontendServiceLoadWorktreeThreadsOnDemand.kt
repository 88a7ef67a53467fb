/*
 * Gives the frontend an internal suspend call on the model API for loading worktree threads,
 * passing both workspace ids through in their given order.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi

/** Loads one worktree's threads on demand. */
internal suspend fun AgentThreadsToolWindowModelApi.loadWorktreeThreadsOnDemand(
  projectWorkspaceId: SessionWorkspaceId,
  worktreeWorkspaceId: SessionWorkspaceId,
) {
  loadWorktreeThreadsOnDemand(projectWorkspaceId, worktreeWorkspaceId)
}
