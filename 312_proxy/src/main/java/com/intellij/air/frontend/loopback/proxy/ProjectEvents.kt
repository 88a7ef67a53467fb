/*
 * Forwards project manager open and close callbacks unchanged to the descriptor state, which
 * subscribes this listener on the application message bus.
 */
package com.intellij.air.frontend.loopback.proxy

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManagerListener

internal class ProjectEvents(private val state: AirLoopbackProxyBackendDescriptorStateImpl) : ProjectManagerListener {
  override fun projectOpened(project: Project) {
    state.projectOpened(project)
  }

  override fun projectClosed(project: Project) {
    state.projectClosed(project)
  }
}
