/*
 * Finds an open project for a path, skipping excluding, disposed and default projects. A
 * workspace-id match wins over a normalized-path match.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun findOpenSourceProject(
  projectPath: String,
  excluding: Project? = null,
): Project? {
  val sourceWorkspaceId = projectPath.sessionWorkspaceIdFromBackendPathOrNull()
  val normalizedSourcePath = normalizeAirPath(projectPath)
  val openProjects = ProjectManager.getInstance().openProjects.asSequence()
    .filter { it !== excluding && !it.isDisposed && !it.isDefault }

  // The workspace-id pass matches nothing when the path yields no id. The path pass compares
  // basePath, or locationHash when basePath is null.
  return openProjects.firstOrNull { project ->
    sourceWorkspaceId != null &&
    project.sessionWorkspaceIdFromProjectOrNull() == sourceWorkspaceId
  } ?: openProjects.firstOrNull { project ->
    normalizeAirPath(project.basePath ?: project.locationHash) == normalizedSourcePath
  }
}
