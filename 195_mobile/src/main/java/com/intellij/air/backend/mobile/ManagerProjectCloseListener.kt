/*
 * Notifies the spawner connection manager whenever a project closes.
 */
package com.intellij.air.backend.mobile

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectCloseListener

internal class ManagerProjectCloseListener(private val manager: AirMobileSpawnerConnectionManager) : ProjectCloseListener {
  override fun projectClosed(project: Project) {
    // This only signals the change, and the closed project is not passed on.
    manager.openProjectsChanged()
  }
}
