/*
 * An action group that shows the current layout mode's text as secondary text beside its own
 * label. The mode comes from a per-project provider, which by default reads the layout service.
 */
package com.intellij.air.frontend.session.actions.layout

import com.intellij.air.frontend.core.settings.AgentThreadLayoutMode
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project

class AgentThreadsLayoutActionGroup @JvmOverloads constructor(
  private val layoutModeProvider: (Project) -> AgentThreadLayoutMode? = { project ->
    AgentThreadsLayoutService.getInstance(project)?.layoutMode
  },
) : DefaultActionGroup(), DumbAware {

  override fun update(e: AnActionEvent) {
    val project = e.project
    val layoutMode = project?.let { projectInstance -> layoutModeProvider(projectInstance) }
    // With no project or no mode, null is stored, which leaves the group with no secondary text.
    e.presentation.putClientProperty(ActionUtil.SECONDARY_TEXT, layoutMode?.layoutModeText())
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
