package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionSubAgentId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.model.AgentThreadViewOpenMode
import com.intellij.openapi.project.Project

/**
 * Packages the service's sub-agent opening as a five-argument function value, so a caller can open
 * a sub-agent view without holding the service. Arguments pass through unchanged and in the same
 * order.
 */
private class OpenSubAgentAction(
  private val service: AgentThreadsToolWindowModelRpcFrontendService,
) : (SessionId, SessionSubAgentId, Project?, AgentEntryPoint, AgentThreadViewOpenMode) -> Unit {
  override fun invoke(
    sessionId: SessionId,
    subAgentId: SessionSubAgentId,
    project: Project?,
    entryPoint: AgentEntryPoint,
    openMode: AgentThreadViewOpenMode,
  ) {
    // The project may be null and is handed on as is.
    service.openSubAgent(sessionId, subAgentId, project, entryPoint, openMode)
  }
}
