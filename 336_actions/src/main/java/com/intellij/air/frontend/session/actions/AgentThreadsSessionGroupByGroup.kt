/*
 * Builds the group-by submenu for the agent threads view: one toggle per SessionGroupBy option,
 * with a separator placed before NONE. Every toggle and the summary share one singleProjectView
 * check. That check combines three lookups passed to the constructor, which by default read the
 * source project path, the current-project-only setting and whether the frame has attached
 * projects.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.session.toolwindow.service.frameHasAttachedProjects
import com.intellij.air.frontend.session.toolwindow.service.openableSourceProjectPath
import com.intellij.air.settings.AgentSettings
import com.intellij.air.settings.SessionGroupBy
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

class AgentThreadsSessionGroupByGroup @JvmOverloads constructor(
  private val currentProjectPath: (Project) -> String? = ::openableSourceProjectPath,
  private val isCurrentProjectOnly: () -> Boolean = { service<AgentSettings>().agentThreadsCurrentProjectOnly },
  private val hasAttachedProjects: (Project) -> Boolean = ::frameHasAttachedProjects,
) : AgentThreadsMenuValueGroup() {
  // The "project" grouping is hidden when only a single project is shown.
  private val singleProjectView = { project: Project? ->
    isSingleProjectView(project, currentProjectPath, isCurrentProjectOnly, hasAttachedProjects)
  }

  override fun getChildren(e: AnActionEvent?): Array<AnAction> {
    val project = e?.project
    // A null event gives a null project, which is still passed to the check. When
    // singleProjectView is true, the PROJECT toggle is left out of the list altogether, not just
    // disabled.
    val showProject = !singleProjectView(project)
    return buildList {
      add(GroupByToggleAction(SessionGroupBy.DATE, singleProjectView))
      add(GroupByToggleAction(SessionGroupBy.STATUS, singleProjectView))
      add(GroupByToggleAction(SessionGroupBy.UNREAD, singleProjectView))
      if (showProject) add(GroupByToggleAction(SessionGroupBy.PROJECT, singleProjectView))
      add(Separator.getInstance())
      add(GroupByToggleAction(SessionGroupBy.NONE, singleProjectView))
    }.toTypedArray()
  }

  // The summary passes the same single-project check to effectiveGroupBy, so the label and the
  // listed toggles judge the project state the same way.
  override fun summary(e: AnActionEvent): String {
    return groupByLabel(effectiveGroupBy(e.project, singleProjectView))
  }
}
