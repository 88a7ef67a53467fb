/*
 * Tree-popup action that opens a session's workspace project in a new window and then, if the
 * selection carries a session, opens its thread for the popup's project. The popup context is
 * resolved from the event both in update and in actionPerformed, and the same workspace-id check
 * decides visibility. The resolver, window check and both openers are constructor parameters whose
 * defaults call the frontend RPC service.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsToolWindowModelRpcFrontendService
import com.intellij.air.shared.core.WorkspaceProjectOpenMode
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project

internal class AgentThreadsTreePopupOpenAction(
  private val resolveContext: (AnActionEvent) -> AgentThreadsTreePopupActionContext? = ::resolveAgentThreadsTreePopupActionContext,
  private val isAgentSessionsWindow: (Project) -> Boolean = ::defaultIsAgentSessionsWindow,
  private val openProject: (Project, SessionWorkspaceId, AgentEntryPoint) -> Unit = { project, workspaceId, entryPoint ->
    service<AgentThreadsToolWindowModelRpcFrontendService>()
      .openWorkspaceProject(project, workspaceId, entryPoint, WorkspaceProjectOpenMode.NEW_WINDOW)
  },
  private val openThread: (SessionRowId, Project, AgentEntryPoint) -> Unit = { rowId, project, entryPoint ->
    service<AgentThreadsToolWindowModelRpcFrontendService>().openThread(rowId, project, entryPoint)
  },
) : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  // Shown and enabled only when the target yields a workspace id, so a context with a session but
  // no workspace id keeps the action hidden.
  override fun update(e: AnActionEvent) {
    val popupContext = resolveContext(e)
    e.presentation.isEnabledAndVisible = popupContext?.openWorkspaceId() != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    val popupContext = resolveContext(e) ?: return
    popupContext.openWorkspaceId()?.let { targetWorkspaceId ->
      openProject(popupContext.project, targetWorkspaceId, AgentEntryPoint.TREE_POPUP)
    }
    // Runs after the project open and does not depend on it; skipped when the context has no
    // session target.
    popupContext.sessionTarget?.let { session ->
      openThread(session.rowId, popupContext.project, AgentEntryPoint.TREE_POPUP)
    }
  }

  // The target computes the id, given whether the popup's project is the agent sessions window; a
  // null target gives null.
  private fun AgentThreadsTreePopupActionContext.openWorkspaceId(): SessionWorkspaceId? =
    target?.openWorkspaceId(isAgentSessionsWindow(project))
}
