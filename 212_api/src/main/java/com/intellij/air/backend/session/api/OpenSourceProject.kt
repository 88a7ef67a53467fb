/*
 * Finds an already open project for a backend project path, skipping the excluded, disposed and
 * default projects, where a match on session workspace id wins over a match on normalized base
 * path.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.airProjectBasePath
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.events.sessionWorkspaceIdFromBackendPathOrNull
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun findOpenSourceProject(projectPath: String, excluding: Project? = null): Project? {
  val workspaceId = sessionWorkspaceIdFromBackendPathOrNull(projectPath)
  val normalizedPath = projectPath.normalizeAirPath()
  val openProjects = ProjectManager.getInstance().openProjects.asSequence()
    .filter { it !== excluding && !it.isDisposed && !it.isDefault }

  return openProjects
    .firstOrNull { workspaceId != null && sessionWorkspaceIdFromProjectOrNull(it) == workspaceId }
    ?: openProjects
      .firstOrNull { (it.airProjectBasePath() ?: it.locationHash).normalizeAirPath() == normalizedPath }
}
