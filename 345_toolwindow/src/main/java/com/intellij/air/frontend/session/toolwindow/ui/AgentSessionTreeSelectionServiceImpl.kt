/*
 * Selects a session in the "air.threads" tool window by its address. It first converts the address
 * to a frontend session id, then waits for the discovery state to list that session, then asks the
 * tool window's sessions panel to select it on the EDT. It returns false if the id can't be
 * derived, the session never appears, the project is disposed, or the window or panel is absent.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.impl.SessionDiscoveryStateImpl
import com.intellij.air.frontend.session.toolwindow.state.toFrontendSessionId
import com.intellij.air.frontend.session.ui.AgentSessionTreeSelectionService
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

internal class AgentSessionTreeSelectionServiceImpl(private val project: Project) : AgentSessionTreeSelectionService {
  override suspend fun selectSession(address: AgentSessionAddress): Boolean {
    val sessionId = address.toFrontendSessionId() ?: return false
    // Suspends until a sessions snapshot containing the id is emitted, giving null if none arrives
    // within ten seconds.
    val snapshot = withTimeoutOrNull(10.seconds) {
      serviceAsync<SessionDiscoveryStateImpl>().sessions.first { it.getSession(sessionId) != null }
    }
    if (snapshot == null) return false

    return withContext(Dispatchers.EDT) {
      if (project.isDisposed) return@withContext false
      val toolWindow = ToolWindowManager.getInstance(project).getToolWindow("air.threads")
                       ?: return@withContext false
      toolWindow.agentSessionsToolWindowPanel()?.selectSession(address, false) == true
    }
  }
}
