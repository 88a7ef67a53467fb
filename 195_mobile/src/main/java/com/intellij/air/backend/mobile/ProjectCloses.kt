/*
 * Forwards each project close the platform reports as a Closed window change on the given channel,
 * without suspending the listener.
 */
package com.intellij.air.backend.mobile

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectCloseListener

import kotlinx.coroutines.channels.SendChannel

private class ProjectCloses(
  private val changes: SendChannel<AirMobileWindowChange>,
) : ProjectCloseListener {
  override fun projectClosed(project: Project) {
    changes.trySend(AirMobileWindowChange.Closed(project))
  }
}
