/*
 * Gates issue-state calls behind SessionIssueLinkFeature: when it is off, issueStates yields one
 * DISABLED value and the request and release calls do nothing; when it is on, each call resolves
 * the service and forwards to it.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.shared.session.SessionIssueLinkFeature
import com.intellij.air.shared.session.toolwindow.SessionIssueStates
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

class AgentThreadsIssueStatesRpc(
  private val stateService: suspend () -> SessionIssueStateService,
) {
  fun issueStates(): Flow<SessionIssueStates> =
    if (!SessionIssueLinkFeature.isEnabled()) flowOf(SessionIssueStates.DISABLED)
    else flow { emitAll(stateService().states) }

  suspend fun requestIssueStates(token: String, urls: List<String>) {
    if (!SessionIssueLinkFeature.isEnabled()) return
    stateService().request(token, urls)
  }

  suspend fun release(token: String) {
    if (!SessionIssueLinkFeature.isEnabled()) return
    stateService().release(token)
  }
}
