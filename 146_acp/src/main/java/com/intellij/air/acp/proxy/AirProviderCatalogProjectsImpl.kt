/*
 * Answers each property from the platform project and path managers on every access, with no
 * caching.
 */
package com.intellij.air.acp.proxy

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import java.nio.file.Path

internal class AirProviderCatalogProjectsImpl : AirProviderCatalogProjects {
  /**
   * Returns a list copy, unaffected by projects opened later.
   */
  override val openProjects: List<Project>
    get() = ProjectManager.getInstance().openProjects.toList()

  override val defaultProject: Project
    get() = ProjectManager.getInstance().defaultProject

  override val systemDirectory: Path
    get() = Path.of(PathManager.getSystemPath())
}
