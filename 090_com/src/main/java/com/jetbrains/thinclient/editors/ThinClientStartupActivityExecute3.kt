/*
 * Runs a startup activity's imported-configs notification, but only while the project is still
 * undisposed.
 */
package com.jetbrains.thinclient.editors

import com.intellij.openapi.project.Project

private class ThinClientStartupActivityExecute3(
  private val project: Project,
  private val activity: ThinClientStartupActivity,
) {
  suspend operator fun invoke() {
    if (!project.isDisposed) {
      activity.notifyAboutImportedConfigs(project)
    }
  }
}
