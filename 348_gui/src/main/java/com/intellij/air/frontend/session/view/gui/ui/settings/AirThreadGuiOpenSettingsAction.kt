/*
 * Adds an action that is shown only when the selected tab contains a thread screen. When the
 * action runs, it opens the settings dialog at the thread GUI settings page for the current
 * project.
 */
package com.intellij.air.frontend.session.view.gui.ui.settings

import com.intellij.air.frontend.session.view.gui.ThreadGuiThreadScreen
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.ui.tabs.JBTabsEx
import com.intellij.util.ui.UIUtil

class AirThreadGuiOpenSettingsAction : DumbAwareAction() {
  /**
   * The update check walks the Swing component tree, so it runs on the event dispatch thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = e.project != null && isThreadGuiTab(e)
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    ShowSettingsUtil.getInstance().showSettingsDialog(project, AirThreadGuiSettingsConfigurable::class.java)
  }

  private fun isThreadGuiTab(e: AnActionEvent): Boolean {
    // If the navigation data key holds no JBTabsEx, or no tab is targeted, the action stays
    // hidden.
    val tabs = e.getData(JBTabsEx.NAVIGATION_ACTIONS_KEY) as? JBTabsEx ?: return false
    val tabComponent = tabs.targetInfo?.component ?: return false
    // The search looks through the tab component and the components inside it, so the thread
    // screen may sit at any depth.
    return UIUtil.findComponentOfType(tabComponent, ThreadGuiThreadScreen::class.java) != null
  }
}
