/*
 * Stands for one fork destination in the fork popup, labelled with that destination's text and
 * icon, and forks the selected session through the parent group's fork lambda with its own handler
 * and destination id.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.thread.view.AgentSessionForkDestination
import com.intellij.air.thread.view.AgentSessionForkHandler
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project

internal class AgentThreadsForkSessionDestinationAction(
  destination: AgentSessionForkDestination,
  private val handler: AgentSessionForkHandler,
  private val resolveContext: (AnActionEvent) -> AgentThreadsTreePopupActionContext?,
  private val fork: (SessionId, Project, AgentSessionForkHandler?, String?) -> Unit,
) : DumbAwareAction(destination.text, null, destination.icon) {
  /**
   * Only the id is kept; the text and icon go to the superclass presentation.
   */
  private val destinationId: String = destination.id

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val context = resolveContext(e)
    val sessionId = context?.sessionIdTarget ?: return
    // Both arguments are non-null here, which sends the fork lambda down its destination-specific
    // branch.
    fork(sessionId, project, handler, destinationId)
  }

  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.BGT
  }
}
