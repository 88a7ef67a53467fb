/*
 * Toolbar action that collapses or expands the Open UI document, working through the presenter
 * found in the event data. update reads the current header state on a background thread. It hides
 * the action unless a document is shown in SESSION_VIEW placement. Otherwise the text and chevron
 * icon switch with the collapsed flag. actionPerformed asks the view model to toggle.
 */
package com.intellij.air.frontend.openui.jcef

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

internal class AgentSessionOpenUiToggleCollapsedAction : DumbAwareAction() {
  init {
    templatePresentation.setRWLockRequired(false)
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val presenter = e.getData(AGENT_SESSION_OPEN_UI_PRESENTER)
    val header = presenter?.viewModel?.headerState?.value
    if (header == null || !header.hasDocument || header.placement != OpenUiPlacement.SESSION_VIEW) {
      e.presentation.isEnabledAndVisible = false
      return
    }
    e.presentation.isEnabledAndVisible = true
    if (header.collapsed) {
      e.presentation.text = AirOpenUiBundle.message("openui.header.expand")
      e.presentation.icon = AllIcons.General.ChevronDown
    }
    else {
      e.presentation.text = AirOpenUiBundle.message("openui.header.collapse")
      e.presentation.icon = AllIcons.General.ChevronUp
    }
  }

  override fun actionPerformed(e: AnActionEvent) {
    e.getData(AGENT_SESSION_OPEN_UI_PRESENTER)?.viewModel?.toggleCollapsed()
  }
}
