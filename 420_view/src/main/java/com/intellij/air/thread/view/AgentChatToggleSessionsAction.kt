/*
 * Shows or hides the project's "air.threads" tool window, with the toggle state mirroring whether
 * that window is visible. When the project or window is missing or unavailable, the action is
 * hidden and disabled.
 */
package com.intellij.air.thread.view

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager

internal class AgentChatToggleSessionsAction : ToggleAction(), DumbAware {
  override fun isSelected(e: AnActionEvent): Boolean {
    return getToolWindow(e)?.isVisible == true
  }

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    // Without a project or tool window, toggling does nothing.
    val toolWindow = getToolWindow(e) ?: return
    if (state) {
      toolWindow.show()
    }
    else {
      toolWindow.hide()
    }
  }

  override fun update(e: AnActionEvent) {
    super.update(e)
    val presentation = e.presentation
    val toolWindow = getToolWindow(e)
    // A null tool window gives false here, so the action is hidden.
    presentation.isEnabledAndVisible = toolWindow?.isAvailable == true
  }

  override fun getActionUpdateThread(): ActionUpdateThread {
    // Updates run on the event dispatch thread, where tool window state is read.
    return ActionUpdateThread.EDT
  }

  private fun getToolWindow(e: AnActionEvent): ToolWindow? {
    val project = e.project ?: return null
    return ToolWindowManager.getInstance(project).getToolWindow("air.threads")
  }
}
