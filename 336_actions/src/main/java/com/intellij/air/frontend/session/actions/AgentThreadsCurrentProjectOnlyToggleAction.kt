/*
 * Reports whether the agent threads view is limited to one project: true only when a project is
 * given, the current-project-only setting is in effect for it, and its frame has no attached
 * projects.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.session.toolwindow.service.frameHasAttachedProjects
import com.intellij.air.frontend.session.toolwindow.service.isEffectiveCurrentProjectOnly
import com.intellij.air.frontend.session.toolwindow.service.openableSourceProjectPath
import com.intellij.air.settings.AgentSettings
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

internal fun isSingleProjectView(
  project: Project?,
  currentProjectPath: (Project) -> String? = ::openableSourceProjectPath,
  isCurrentProjectOnly: () -> Boolean = { service<AgentSettings>().agentThreadsCurrentProjectOnly },
  hasAttachedProjects: (Project) -> Boolean = ::frameHasAttachedProjects,
): Boolean {
  val openableProject = project ?: return false
  // The injected path and setting lookups are passed through, so replacing them changes this check
  // too.
  if (!isEffectiveCurrentProjectOnly(openableProject, currentProjectPath, isCurrentProjectOnly)) {
    return false
  }
  return !hasAttachedProjects(openableProject)
}
