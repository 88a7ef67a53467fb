/*
 * Adapts a project's AgentThreadViewSurfaceProjectionService to the
 * AgentThreadViewTerminalSurfaceSource interface by passing each call straight through. Calls are
 * keyed either by tab key or by a surface state already obtained. The adapter holds only the
 * project, so lookups, waits, restart requests and start reports all share the projection
 * service's state.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.session.AgentThreadViewSurfaceState
import com.intellij.air.shared.session.AgentThreadViewTerminalStartOutcome
import com.intellij.air.shared.session.AgentThreadViewTerminalStartTicket
import com.intellij.air.thread.view.AgentThreadViewSurfaceProjectionService
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

class ProjectionAgentThreadViewTerminalSurfaceSource(
  private val project: Project,
) : AgentThreadViewTerminalSurfaceSource {
  /**
   * The service is looked up from the project on every access, because a getter is not cached.
   */
  private val projection: AgentThreadViewSurfaceProjectionService
    get() = project.service()

  /**
   * This is the non-suspending lookup, and it may return null.
   */
  override fun surfaceState(tabKey: String): AgentThreadViewSurfaceState? {
    return projection.surfaceState(tabKey)
  }

  override suspend fun awaitSurfaceState(tabKey: String): AgentThreadViewSurfaceState? {
    return projection.awaitSurfaceState(tabKey)
  }

  override suspend fun awaitReadySurfaceState(tabKey: String): AgentThreadViewSurfaceState? {
    return projection.awaitReadySurfaceState(tabKey)
  }

  override suspend fun requestTerminalRestart(state: AgentThreadViewSurfaceState): Boolean {
    return projection.requestTerminalRestart(state)
  }

  /**
   * The arguments go to the projection in the same order, and a null message is passed on
   * unchanged.
   */
  override suspend fun reportTerminalStart(
    state: AgentThreadViewSurfaceState,
    ticket: AgentThreadViewTerminalStartTicket,
    outcome: AgentThreadViewTerminalStartOutcome,
    message: String?,
  ): Boolean {
    return projection.reportTerminalStart(
      state,
      ticket,
      outcome,
      message,
    )
  }
}
