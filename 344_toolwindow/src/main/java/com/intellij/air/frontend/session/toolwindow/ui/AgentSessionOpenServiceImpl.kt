/*
 * Opens a session's thread in the tool window once the session is found in the discovered
 * sessions, waiting up to a timeout. openSession returns false on timeout or when the project is
 * disposed. Otherwise it asks the frontend service to open the thread as a tree-row entry and
 * returns true.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.catalog.SessionDiscoveryState
import com.intellij.air.frontend.session.ui.AgentSessionOpenService
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlin.time.Duration

internal class AgentSessionOpenServiceImpl : AgentSessionOpenService {
  override suspend fun openSession(
    sessionId: String,
    workspaceId: SessionWorkspaceId,
    project: Project,
    timeout: Duration,
  ): Boolean {
    val sessions = SessionDiscoveryState.getInstance().sessions
    val rowId = awaitSessionRowId(sessions, timeout) { snapshot ->
      snapshot.findSessionRowId(sessionId, workspaceId)
    } ?: return false
    // Checked after the wait because the project can be disposed while the call is suspended.
    if (project.isDisposed) return false

    service<AgentThreadsToolWindowModelRpcFrontendService>()
      .openThread(rowId, project, AgentEntryPoint.TREE_ROW)
    return true
  }

  override fun sessionIds(workspaceId: SessionWorkspaceId): List<String> {
    // Reads only the current snapshot without waiting, so sessions that have not been discovered
    // yet are not listed.
    return SessionDiscoveryState.getInstance().sessions.value.sessionIds(workspaceId)
  }
}
