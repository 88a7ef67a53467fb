/*
 * Tells the startup activity about imported configs for the project, and does nothing once the
 * project is disposed.
 */
package com.jetbrains.thinclient.editors

import com.intellij.openapi.project.Project

private class ThinClientStartupActivityExecute3(private val project: Project, private val receiver: ThinClientStartupActivity) {
  fun execute() {
    if (project.isDisposed) return

    receiver.notifyAboutImportedConfigs(project)
  }
}
