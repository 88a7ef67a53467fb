/*
 * Exposes the service's ordered workspace loading as a function taking a list of workspace ids.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.identity.SessionWorkspaceId

private class LoadWorkspacesInOrderFunction(
  private val service: AgentThreadsToolWindowModelRpcFrontendService,
) : (List<SessionWorkspaceId>) -> Unit {
  override fun invoke(ids: List<SessionWorkspaceId>) {
    service.loadWorkspacesInOrder(ids)
  }
}
