/*
 * Notifies about imported configs for the project, skipping the call once the project is disposed.
 */
package com.jetbrains.thinclient.editors

import com.intellij.openapi.project.Project

internal suspend fun ThinClientStartupActivity.executeThree(project: Project) {
  if (project.isDisposed) return
  notifyAboutImportedConfigs(project)
}
