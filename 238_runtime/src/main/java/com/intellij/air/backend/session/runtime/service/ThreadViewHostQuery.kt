/*
 * Bundles the inputs for picking where a thread view opens, and derives from them whether the view
 * goes to the sessions window.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionViewHostRoute
import com.intellij.air.backend.session.runtime.state.AgentThreadViewSessionKey
import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.project.Project

internal class ThreadViewHostQuery(
  @JvmField val workspaceId: SessionWorkspaceId,
  @JvmField val invokingProject: Project?,
  @JvmField val gate: ThreadViewHostGate,
  @JvmField val destination: AgentSessionViewDestination = AgentSessionViewDestination.Default,
  @JvmField val session: AgentThreadViewSessionKey? = null,
  @JvmField val preferredSessionsWindow: Boolean? = null,
  @JvmField val workspaceIntegrationHostRoute: (suspend () -> AgentSessionViewHostRoute)? = null,
  @JvmField val rethrowPreparationFailure: Boolean = false,
) {
  /**
   * True only when destination is Default, and either the gate is not CURRENT_PROJECT or there is
   * no invokingProject, and openSessionsInAgentSessionsWindow accepts preferredSessionsWindow. For
   * example, gate CURRENT_PROJECT with a non-null invokingProject short-circuits to false, so that
   * call is never made.
   */
  val routesToSessionsWindow: Boolean
    get() = destination == AgentSessionViewDestination.Default &&
      (gate != ThreadViewHostGate.CURRENT_PROJECT || invokingProject == null) &&
      openSessionsInAgentSessionsWindow(preferredSessionsWindow)
}
