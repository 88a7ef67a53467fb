/*
 * Popup action on the agent threads tree that opens the chat of an automation agent session. Both
 * update and actionPerformed resolve the popup context from the event, and the session found there
 * goes to openThread with the TREE_POPUP entry point.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsToolWindowModelRpcFrontendService
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction

internal class ShowAutomationAgentChatAction : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread {
    // BGT lets update resolve the popup context off the event dispatch thread.
    return ActionUpdateThread.BGT
  }

  override fun update(e: AnActionEvent) {
    val presentation = e.presentation
    val context = resolveAgentThreadsTreePopupActionContext(e)
    presentation.setEnabledAndVisible(context?.automationAgentSession != null)
  }

  override fun actionPerformed(e: AnActionEvent) {
    // The context is resolved again here rather than kept from update, and a null context or
    // session makes this a no-op.
    val context = resolveAgentThreadsTreePopupActionContext(e) ?: return
    val session = context.automationAgentSession ?: return
    service<AgentThreadsToolWindowModelRpcFrontendService>()
      .openThread(session, context.project, AgentEntryPoint.TREE_POPUP)
  }
}
