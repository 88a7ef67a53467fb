/*
 * Forwards project lifecycle events to the surface service, closing surfaces while the project
 * closes and notifying the service once it has closed.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectCloseListener

internal class AgentThreadViewSurfaceProjectCloseListener : ProjectCloseListener {
  override fun projectClosing(project: Project) {
    // Default and already disposed projects skip the closing step, but projectClosed below still
    // notifies the service for them.
    if (project.isDefault || project.isDisposed) {
      return
    }

    AgentThreadViewSurfaceService.getInstance().closeProjectSurfacesOnApplicationScope(project)
  }

  override fun projectClosed(project: Project) {
    AgentThreadViewSurfaceService.getInstance().projectClosed(project)
  }
}
