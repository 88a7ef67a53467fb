/*
 * Provides an action that opens the agent thread GUI settings page. Update shows and enables it
 * only when there is a project and the current file is a top-level native agent thread tab.
 */
package com.intellij.air.frontend.session.view.gui.ui.settings

import com.intellij.air.thread.view.AgentThreadViewTabFile
import com.intellij.air.thread.view.isNativeAgentThreadView
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.DumbAwareAction

internal class AirThreadGuiOpenSettingsAction : DumbAwareAction() {
  /**
   * Update runs on a background thread, so isChatTab reads the event's file data there and not on
   * the UI thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = e.project != null && isChatTab(e)
  }

  override fun actionPerformed(e: AnActionEvent) {
    // The project is checked again because the event passed to actionPerformed may lack one even
    // after update enabled the action.
    val project = e.project ?: return
    ShowSettingsUtil.getInstance().showSettingsDialog(project, AirThreadGuiSettingsConfigurable::class.java)
  }

  private fun isChatTab(e: AnActionEvent): Boolean {
    // Any other file type, or no file at all, hides the action.
    val file = e.getData(CommonDataKeys.VIRTUAL_FILE) as? AgentThreadViewTabFile ?: return false
    // Tabs that carry a subAgentId are excluded, so only the main thread tab offers the settings
    // entry.
    return file.subAgentId == null && file.isNativeAgentThreadView()
  }
}
