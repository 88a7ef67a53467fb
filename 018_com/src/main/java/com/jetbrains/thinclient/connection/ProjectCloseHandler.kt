/*
 * Before a closing project is saved, forwards the closing event to ValueWrapper, but only for
 * projects that have an Rd project id.
 */
package com.jetbrains.thinclient.connection

import com.intellij.openapi.progress.Cancellation
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectCloseListener
import com.jetbrains.rd.platform.getRdProjectId

class ProjectCloseHandler : ProjectCloseListener {
  override fun projectClosingBeforeSave(project: Project) {
    if (getRdProjectId(project) != null) {
      // Runs in a non-cancelable section, so cancellation checks cannot stop the notification
      // partway.
      Cancellation.executeInNonCancelableSection {
        fireProjectClosing(project)
      }
    }
  }

  private fun fireProjectClosing(project: Project) {
    ValueWrapper
      .getInstance()
      .onProjectClosing(project)
  }
}
