/*
 * Maps either a session link target or a local session identity within a workspace to a session
 * row in the session discovery state, then asks the tool window model RPC frontend service to open
 * that row as a tree-row entry. The two openSession overloads look the row up once in the current
 * snapshot, while openSessionWhenAvailable leaves the lookup to awaitSessionRowId. Every path ends
 * in openSessionRow.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.catalog.SessionDiscoveryState
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.thread.view.AgentSessionLinkNavigationService
import com.intellij.air.thread.view.AgentSessionLinkTarget
import com.intellij.air.thread.view.AgentSessionOpenResult
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlin.time.Duration

internal class AgentSessionLinkNavigationServiceImpl : AgentSessionLinkNavigationService {
  override fun openSession(target: AgentSessionLinkTarget, project: Project?): AgentSessionOpenResult {
    // Reads the current snapshot only once, so a session that is not in it yet leads to Failed
    // rather than a wait.
    val snapshot = SessionDiscoveryState.getInstance().sessions.value
    return openSessionRow(findLinkedRowId(snapshot, target), project)
  }

  override fun openSession(session: LocalSessionIdentity, workspaceId: SessionWorkspaceId, project: Project?): AgentSessionOpenResult {
    val snapshot = SessionDiscoveryState.getInstance().sessions.value
    return openSessionRow(findSessionRowId(snapshot, session, workspaceId), project)
  }

  suspend fun openSessionWhenAvailable(
    session: LocalSessionIdentity,
    workspaceId: SessionWorkspaceId,
    project: Project?,
    timeout: Duration,
  ): AgentSessionOpenResult {
    // Passes the sessions state itself and the timeout, with the row lookup as a lambda that is
    // applied to a snapshot.
    val rowId = awaitSessionRowId(SessionDiscoveryState.getInstance().sessions, timeout) { snapshot ->
      findSessionRowId(snapshot, session, workspaceId)
    }
    return openSessionRow(rowId, project)
  }

  private fun openSessionRow(rowId: SessionRowId?, project: Project?): AgentSessionOpenResult {
    // A null row means the lookup failed; it becomes a Failed result with a localized message
    // instead of an exception.
    if (rowId == null) {
      return AgentSessionOpenResult.Failed(AgentThreadsBundle.message("notification.open.session.missing"))
    }

    // Opened is returned as soon as openThread returns.
    service<AgentThreadsToolWindowModelRpcFrontendService>()
      .openThread(rowId, project, AgentEntryPoint.TREE_ROW)
    return AgentSessionOpenResult.Opened
  }
}
