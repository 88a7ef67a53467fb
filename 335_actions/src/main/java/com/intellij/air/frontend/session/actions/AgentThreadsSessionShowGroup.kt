/*
 * Assembles the Show submenu from a time toggle, two actions looked up by id and the children of a
 * contributed group, and labels it with how many of those options are on. getChildren and summary
 * each call contributedToggles, so both see that group as it is at call time. The summary reads
 * the time, cost and changed-files states from settings rather than from the child actions.
 * Contributed toggles are asked for their state through the event.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.core.airShowsOptionalFeature
import com.intellij.air.frontend.core.settings.AgentHostSettingsState
import com.intellij.air.frontend.core.settings.sessionListShowsTime
import com.intellij.air.shared.core.AirOptionalFeature
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.components.service

/** Show submenu: the time, cost and changed-files toggles plus contributed toggles. */
internal class AgentThreadsSessionShowGroup : AgentThreadsMenuValueGroup() {

  override fun getChildren(e: AnActionEvent?): Array<AnAction> {
    val actionManager = ActionManager.getInstance()
    // getAction returns null for an id that is not registered, and filterNotNull drops it from the
    // menu.
    val actions = listOf(
      AgentThreadsSessionShowTimeAction(),
      actionManager.getAction("AgentThreads.ToggleThreadCost"),
      actionManager.getAction("AgentThreads.ToggleChangedFiles"),
    )
      .filterNotNull()
    return (actions + contributedToggles(e)).toTypedArray()
  }

  override fun summary(e: AnActionEvent): String {
    val analyses = service<AgentHostSettingsState>().state.value.sessionAnalyses
    val visibleToggles = buildList {
      add(sessionListShowsTime())
      add(analyses.costEnabled)
      // Changed files counts towards the summary only while the VCS optional feature is shown.
      if (airShowsOptionalFeature(AirOptionalFeature.VCS)) {
        add(analyses.changedFilesEnabled)
      }
      // Only contributed toggles that are currently visible count towards the summary.
      contributedToggles(e)
        .filterIsInstance<ToggleAction>()
        .filter { e.updatedPresentation(it).isVisible }
        .forEach { add(it.isSelected(e)) }
    }
    // Example: time on, cost off, changed files on and no contributed toggles gives 2 of 3, so the
    // label is "2". All three on gives the all message, and none on gives the none message.
    return when (val selected = visibleToggles.count { it }) {
      visibleToggles.size -> AgentThreadsBundle.message("toolwindow.filter.summary.all")
      0 -> AgentThreadsBundle.message("toolwindow.filter.summary.none")
      else -> selected.toString()
    }
  }

  /**
   * If the id is missing or is not an ActionGroup, the safe cast and orEmpty yield an empty list.
   */
  private fun contributedToggles(e: AnActionEvent?): List<AnAction> {
    return (ActionManager.getInstance().getAction("AgentThreads.SessionFilters.Show.Contributed") as? ActionGroup)
      ?.getChildren(e)
      ?.toList()
      .orEmpty()
  }
}
