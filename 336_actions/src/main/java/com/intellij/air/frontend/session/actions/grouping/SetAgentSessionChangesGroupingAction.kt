/*
 * Adds a changes-view grouping option keyed "airSession" and limits where it appears. It is hidden
 * outside working-tree change trees. It stays visible but is greyed out with an explanation when
 * session changed files are turned off in AgentSettings.
 */
package com.intellij.air.frontend.session.actions.grouping

import com.intellij.air.settings.AgentSettings
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.vcs.changes.actions.SetChangesGroupingAction

/**
 * A changes grouping selector action allowing users to enable/disable the AIR Session grouping strategy.
 */
public class SetAgentSessionChangesGroupingAction : SetChangesGroupingAction() {
  override fun getGroupingKey(): String {
    return "airSession"
  }

  override fun update(e: AnActionEvent) {
    super.update(e)
    // Keeps the base class's decision to hide the action; only an already visible action is
    // narrowed further.
    if (!e.presentation.isVisible) return

    val dataContext = e.dataContext
    if (!showsWorkingTreeChanges(dataContext)) {
      e.presentation.setEnabledAndVisible(false)
      return
    }

    val settings = service<AgentSettings>()
    if (!settings.sessionChangedFilesEnabled) {
      val presentation = e.presentation
      presentation.isEnabled = false
      presentation.description = AgentThreadsBundle.message("agent.threads.changes.grouping.disabled")
    }
  }
}
