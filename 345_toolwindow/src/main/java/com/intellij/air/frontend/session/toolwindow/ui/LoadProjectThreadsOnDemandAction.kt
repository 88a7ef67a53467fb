/*
 * Lets callers request on-demand loading of one workspace's project threads through a function
 * value that forwards to the service.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.identity.SessionWorkspaceId

private class LoadProjectThreadsOnDemandAction(
  private val service: AgentThreadsToolWindowModelRpcFrontendService,
) : (SessionWorkspaceId) -> Unit {
  override fun invoke(workspaceId: SessionWorkspaceId) {
    service.loadProjectThreadsOnDemand(workspaceId)
  }
}
