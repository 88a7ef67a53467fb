/*
 * Maps rendered session ids to thread refs through the given service, then reports them with token
 * and view mode to the model API.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi
import com.intellij.air.shared.threads.model.AgentThreadViewMode

internal suspend fun AgentThreadsToolWindowModelApi.updateRenderedThreadRowsCall(
  token: String,
  mode: AgentThreadViewMode,
  sessionIds: Set<SessionId>,
  service: AgentThreadsToolWindowModelRpcFrontendService,
) {
  // Ids mapping to equal refs are sent once.
  val refs = sessionIds.map { service.threadRefDto(it) }.toSet()
  updateRenderedThreadRows(token, mode, refs)
}
