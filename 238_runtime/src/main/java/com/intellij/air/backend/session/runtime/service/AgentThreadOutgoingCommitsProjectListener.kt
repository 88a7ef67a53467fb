/*
 * Emits a unit signal into the shared flow when any project opens or closes, ignoring which
 * project it was. tryEmit does not suspend the caller.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManagerListener
import kotlinx.coroutines.flow.MutableSharedFlow

internal class AgentThreadOutgoingCommitsProjectListener(
  private val events: MutableSharedFlow<Unit>,
) : ProjectManagerListener {
  override fun projectOpened(project: Project) {
    events.tryEmit(Unit)
  }

  override fun projectClosed(project: Project) {
    events.tryEmit(Unit)
  }
}
