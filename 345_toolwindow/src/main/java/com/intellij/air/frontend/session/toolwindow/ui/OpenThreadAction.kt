/*
 * Packages the service's thread opening as a four-argument function value. Session id, optional
 * project, entry point and open mode pass through unchanged and in order.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.model.AgentThreadViewOpenMode
import com.intellij.openapi.project.Project

private class OpenThreadAction(
  private val service: AgentThreadsToolWindowModelRpcFrontendService,
) : (SessionId, Project?, AgentEntryPoint, AgentThreadViewOpenMode) -> Unit {
  override fun invoke(
    sessionId: SessionId,
    project: Project?,
    entryPoint: AgentEntryPoint,
    openMode: AgentThreadViewOpenMode,
  ) {
    // A null project is passed on to the service as is.
    service.openThread(sessionId, project, entryPoint, openMode)
  }
}
