/*
 * Forwards a project id and worktree id to the service's on-demand worktree thread loading; both
 * share one type, so swapped arguments still compile.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.identity.SessionWorkspaceId

private class LoadWorktreeThreadsOnDemandAction(
  private val service: AgentThreadsToolWindowModelRpcFrontendService,
) : (SessionWorkspaceId, SessionWorkspaceId) -> Unit {
  override fun invoke(projectId: SessionWorkspaceId, worktreeId: SessionWorkspaceId) {
    service.loadWorktreeThreadsOnDemand(projectId, worktreeId)
  }
}
