/*
 * Abstracts access to open projects, the default project and the IDE system directory.
 */
package com.intellij.air.acp.proxy

import com.intellij.openapi.project.Project
import java.nio.file.Path

internal interface AirProviderCatalogProjects {
  val openProjects: List<Project>

  val defaultProject: Project

  val systemDirectory: Path
}
