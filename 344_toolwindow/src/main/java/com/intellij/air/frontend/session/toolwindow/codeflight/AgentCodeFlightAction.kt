/*
 * Shows the Code Flight action only for an open, non-default project when the IDE is not in
 * frontend product mode, and when invoked opens a floating panel of kind CodeFlightPanelKind for
 * that project.
 */
package com.intellij.air.frontend.session.toolwindow.codeflight

import com.intellij.air.frontend.session.toolwindow.ui.FloatingFramePanelService
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.platform.ide.productMode.IdeProductMode

/**
 * Opens Code Flight — the 3D view where the buildings are source files.
 */
class AgentCodeFlightAction : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread {
    // BGT runs update off the UI thread, which suits a check that reads only the event's project
    // and the product mode.
    return ActionUpdateThread.BGT
  }

  override fun update(e: AnActionEvent) {
    val project = e.project
    e.presentation.isEnabledAndVisible = project != null && !project.isDefault && !IdeProductMode.isFrontend
  }

  override fun actionPerformed(e: AnActionEvent) {
    val panelService = service<FloatingFramePanelService>()
    // If the event has no project, nothing opens, but the service lookup above has already run.
    val project = e.project ?: return
    panelService.open(project, CodeFlightPanelKind)
  }
}
