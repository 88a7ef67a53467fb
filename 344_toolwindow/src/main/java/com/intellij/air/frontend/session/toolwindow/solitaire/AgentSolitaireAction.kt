/*
 * Opens the solitaire panel in a floating frame for the event's project, and the action is shown
 * and enabled only when the event has a project.
 */
package com.intellij.air.frontend.session.toolwindow.solitaire

import com.intellij.air.frontend.session.toolwindow.ui.FloatingFramePanelService
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction

class AgentSolitaireAction : DumbAwareAction() {
  /**
   * Update runs on a background thread, and it only checks for a project.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = e.project != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    // Returns quietly if the project is gone by the time the action runs.
    val project = e.project ?: return
    service<FloatingFramePanelService>().open(project, SolitairePanelKind)
  }
}
