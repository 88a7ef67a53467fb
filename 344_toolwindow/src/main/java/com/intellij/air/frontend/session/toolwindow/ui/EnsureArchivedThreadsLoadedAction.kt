/*
 * Adapts the frontend service into a no-argument callback that requests loading of archived
 * threads.
 */
package com.intellij.air.frontend.session.toolwindow.ui

private class EnsureArchivedThreadsLoadedAction(
  private val service: AgentThreadsToolWindowModelRpcFrontendService,
) : () -> Unit {
  override fun invoke() {
    service.ensureArchivedThreadsLoaded()
  }
}
