/*
 * Turns the tree popup's context into an open-in-tool-window target and carries out the open.
 * Resolution yields null when there is no popup context or no session target. The target is
 * enabled only when the context addresses one session. Opening first creates the named window. It
 * then tries to move an existing session view into that window by its legacy address. Otherwise it
 * reopens the session through the thread model service with that window as the destination.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.frontend.session.toolwindow.state.toLegacyAgentSessionAddress
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsToolWindowModelRpcFrontendService
import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.thread.view.AgentSessionToolWindowService
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId

internal fun resolveAgentThreadsOpenSessionInToolWindowTarget(e: AnActionEvent): AgentThreadsOpenSessionInToolWindowTarget? {
  val context = resolveAgentThreadsTreePopupActionContext(e) ?: return null
  return context.toOpenSessionInToolWindowTarget()
}

private fun AgentThreadsTreePopupActionContext.toOpenSessionInToolWindowTarget(): AgentThreadsOpenSessionInToolWindowTarget? {
  val session = sessionTarget ?: return null
  return AgentThreadsOpenSessionInToolWindowTarget(
    project = project,
    session = session,
    enabled = addressesOneSession(),
  )
}

internal suspend fun openSessionInToolWindow(project: Project, session: SessionSummary, name: String) {
  val toolWindows = project.serviceAsync<AgentSessionToolWindowService>()
  // The window is created before either path, so the move and the reopen both get its id.
  val windowId = toolWindows.createToolWindow(name)
  val address = session.id.toLegacyAgentSessionAddress()
  // A null address or a failed move falls through to reopening the session.
  if (address != null && toolWindows.moveSessionIntoWindow(windowId, address)) return
  openClosedSession(session.id, project, AgentSessionViewDestination.ToolWindow(project.projectId(), windowId))
}

// Reopens the session through the thread model service, showing it in the given tool window.
private fun openClosedSession(sessionId: SessionId, project: Project, destination: AgentSessionViewDestination.ToolWindow) {
  service<AgentThreadsToolWindowModelRpcFrontendService>().openThread(sessionId, project, AgentEntryPoint.TREE_POPUP, view = destination)
}
