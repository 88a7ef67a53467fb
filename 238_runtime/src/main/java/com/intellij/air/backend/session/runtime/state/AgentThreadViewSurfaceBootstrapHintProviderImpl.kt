/*
 * Returns a project's surface bootstrap hint by delegating to the shared
 * AgentThreadViewSurfaceService instance. The provider keeps no state of its own, so each call
 * reflects whatever the service currently holds.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.session.view.bootstrap.api.AgentThreadViewSurfaceBootstrapHint
import com.intellij.air.session.view.bootstrap.api.AgentThreadViewSurfaceBootstrapHintProvider
import com.intellij.openapi.project.Project

internal class AgentThreadViewSurfaceBootstrapHintProviderImpl : AgentThreadViewSurfaceBootstrapHintProvider {
  override fun currentHint(project: Project): AgentThreadViewSurfaceBootstrapHint {
    return AgentThreadViewSurfaceService.getInstance().surfaceBootstrapHint(project)
  }
}
