/*
 * Lists the base paths of open projects that are not disposed, or an empty list when no project
 * manager exists yet.
 */
package com.intellij.air.backend.machine

import com.intellij.air.shared.core.airProjectBasePath
import com.intellij.openapi.project.ProjectManager
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun airOpenProjectDirectories(): List<String> {
  return ProjectManager.getInstanceIfCreated()?.openProjects
    ?.mapNotNull { project -> if (project.isDisposed) null else project.airProjectBasePath() }
    .orEmpty()
}
