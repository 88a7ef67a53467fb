/*
 * Turns a project path into a name for display by trying sources in order: the recent-projects
 * manager's display name, its stored project name, the open project's name, the path's last
 * segment, and finally the whole path in system form. The first overload binds the manager
 * lookups, and the second takes them as functions so the chain runs without the manager.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.ide.RecentProjectsManager
import com.intellij.ide.RecentProjectsManagerBase
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtilRt
import java.nio.file.InvalidPathException
import java.nio.file.Path
import kotlin.io.path.name

internal fun resolveAgentThreadProjectDisplayName(
  path: String,
  project: Project?,
): String {
  val manager = RecentProjectsManager.getInstance()
  // If the manager is not a RecentProjectsManagerBase, the fallback lambdas return null and "", so
  // the chain skips both manager steps.
  val base = manager as? RecentProjectsManagerBase
  return resolveAgentThreadProjectDisplayName(
    path = path,
    project = project,
    recentProjectDisplayName = base?.let { it::getDisplayName } ?: { _ -> null },
    recentProjectName = base?.let { it::getProjectName } ?: { _ -> "" },
  )
}

internal fun resolveAgentThreadProjectDisplayName(
  path: String,
  project: Project?,
  recentProjectDisplayName: (String) -> String?,
  recentProjectName: (String) -> String,
): String {
  // Blank manager results count as missing and fall through to the next source.
  return recentProjectDisplayName(path)
    ?.takeIf { !it.isBlank() }
    ?: recentProjectName(path)
      .takeIf { !it.isBlank() }
    ?: project
      ?.name
    ?: resolveAgentThreadProjectDisplayNameWithoutManager(path, project)
}

internal fun resolveAgentThreadProjectDisplayNameWithoutManager(path: String, project: Project?): String {
  return project?.name
    ?: try {
      // For example, "/work/app" yields "app"; a root path yields an empty name and falls through.
      Path.of(path).name.takeIf { !it.isBlank() }
    }
    catch (_: InvalidPathException) {
      null
    }
    ?: FileUtilRt.toSystemDependentName(path)
}
