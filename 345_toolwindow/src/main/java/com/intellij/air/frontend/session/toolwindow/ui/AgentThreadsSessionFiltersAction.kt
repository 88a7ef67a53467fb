package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.icons.AirFrontendSessionToolwindowIcons
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

/**
 * Shows the session filters action group.
 *
 * - on the toolwindow **header**, the group is exposed via [headerMenuAction];
 * - **triggered directly**, it pops up the same group on demand.
 */
internal class AgentThreadsSessionFiltersAction(
  /** Defaults to looking up the session filters action group and showing the real popup. */
  private val filtersGroupProvider: () -> ActionGroup? = {
    ActionManager.getInstance().getAction("AgentThreads.SessionFilters") as? ActionGroup
  },
  private val showPopup: (AnActionEvent, ActionGroup) -> Unit = AgentThreadsSessionFiltersActionShowPopup,
) : DumbAwareAction(), AgentThreadsHeaderMenuAction {
  init {
    templatePresentation.text = AgentThreadsBundle.message("toolwindow.search.filters.action")
    templatePresentation.description = AgentThreadsBundle.message("toolwindow.search.filters.action.description")
    templatePresentation.icon = AirFrontendSessionToolwindowIcons.SessionFiltersAndView
  }

  // update() runs on a background thread, so filtersGroupProvider must be callable off the EDT.
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    // Disabled when the provider returns null, which the default provider does when the id is
    // unregistered or the action is not an ActionGroup.
    e.presentation.isEnabled = filtersGroupProvider() != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    // The group is looked up again here rather than cached from update(). A null result at this
    // point makes the click do nothing.
    filtersGroupProvider()?.let { showPopup(e, it) }
  }

  /** On the toolwindow header, expose the filter group through a menu group. */
  override fun headerMenuAction(): AnAction = AgentThreadsSessionFiltersMenuGroup(filtersGroupProvider)
}
