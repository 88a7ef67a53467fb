/*
 * On each invocation, forwards a tool window visibility change for the given id string to the RPC
 * frontend service.
 */
package com.intellij.air.frontend.session.toolwindow.ui

private class ToolWindowVisibilityReference(
  private val service: AgentThreadsToolWindowModelRpcFrontendService,
) : (String, Boolean) -> Unit {
  override fun invoke(id: String, visible: Boolean) {
    service.setToolWindowVisible(id, visible)
  }
}
