/*
 * Opens the session a link points at. It searches the current session discovery state for a
 * matching session summary and gives that summary's id to the tool window service's openThread,
 * always with the TREE_ROW entry point.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionDiscoveryState
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.thread.view.AgentSessionLinkTarget
import com.intellij.air.thread.view.AgentSessionLinkNavigationService
import com.intellij.air.thread.view.namesSession
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

internal class AgentSessionLinkNavigationServiceImpl : AgentSessionLinkNavigationService {
  override fun openSession(target: AgentSessionLinkTarget, project: Project?) {
    // When no discovered session matches the target, the call returns without doing anything.
    val sessionId = findLinkedSessionId(target) ?: return
    service<AgentThreadsToolWindowModelRpcFrontendService>().openThread(
      sessionId = sessionId,
      project = project,
      entryPoint = AgentEntryPoint.TREE_ROW,
    )
  }

  /**
   * Reads sessions.value once and checks workspaces in order, returning the first summary the
   * target names, so when several match, the earliest one wins.
   */
  private fun findLinkedSessionId(target: AgentSessionLinkTarget): SessionId? {
    return SessionDiscoveryState.getInstance()
      .sessions
      .value
      .workspaces()
      .flatMap { workspace -> workspace.sessions.asSequence() }
      .firstOrNull { summary ->
        target.namesSession(
          agentId = summary.id.agentId,
          providerSessionId = summary.id.providerSessionId,
          agentSessionId = summary.agentSessionId,
        )
      }
      ?.id
  }
}
