/*
 * Runs the action that reveals the opened agent session in the tree. It is enabled only when there
 * is a project and `openedSessionTreeSelection` finds a selection for it. When run, it activates
 * the "air.threads" tool window and then asks that window's panel to select the opened session's
 * tab. If the panel or the selection is missing, it logs a warning instead.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.toolwindow.ui.agentSessionsToolWindowPanel
import com.intellij.air.frontend.session.toolwindow.ui.openedSessionTreeSelection
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.wm.ToolWindowManager

private val LOG = logger<AgentThreadsSelectOpenedSessionAction>()

internal class AgentThreadsSelectOpenedSessionAction : DumbAwareAction() {
  // BGT runs `update` on a background thread, so `update` must not touch Swing components.
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val project = e.project
    e.presentation.isEnabled = project != null && openedSessionTreeSelection(project) != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val toolWindow = ToolWindowManager.getInstance(project).getToolWindow("air.threads") ?: return
    // The panel is looked up inside the activation callback, so the lookup happens only after the
    // window has been activated.
    toolWindow.activate {
      val panel = toolWindow.agentSessionsToolWindowPanel()
      if (panel == null || !panel.selectOpenedSessionTab(true)) {
        LOG.warn("Cannot select the opened session: the current tab addresses no Agent Sessions tree row")
      }
    }
  }
}
