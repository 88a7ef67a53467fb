/*
 * Popup action for one activity thread row: its text and icon come from the row when it is built,
 * and triggering it asks the tool window model service to open that thread with the given entry
 * point.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project

internal class AgentThreadsActivityOpenThreadAction(
  private val project: Project,
  private val row: AgentThreadsActivityThreadRow,
  now: Long,
  private val entryPoint: AgentEntryPoint,
) : DumbAwareAction(
  agentThreadsActivityPopupRowText(row, now),
  null,
  agentThreadActivityPopupIcon(row.sessionId.launchTargetId, row.sessionId.agentId, row.session.activity),
) {
  /**
   * The icon is recomputed on every update from the row's activity.
   */
  override fun update(e: AnActionEvent) {
    e.presentation.icon = agentThreadActivityPopupIcon(row.sessionId.launchTargetId, row.sessionId.agentId, row.session.activity)
  }

  /**
   * Update only sets the icon, so it runs on the EDT.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun actionPerformed(e: AnActionEvent) {
    service<AgentThreadsToolWindowModelRpcFrontendService>().openThread(row.sessionId, project, entryPoint)
  }
}
