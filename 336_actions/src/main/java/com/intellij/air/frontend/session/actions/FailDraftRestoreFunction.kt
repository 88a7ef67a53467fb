/*
 * Wraps failAgentNewSessionDraftRestore in a suspend function object of type (Project, surface
 * key) -> Boolean, so a failed draft restore can be reported through a plain callback.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.thread.view.failAgentNewSessionDraftRestore
import com.intellij.openapi.project.Project

private object FailDraftRestoreFunction : suspend (Project, AgentThreadViewSurfaceKey) -> Boolean {
  override suspend fun invoke(project: Project, surfaceKey: AgentThreadViewSurfaceKey): Boolean {
    return failAgentNewSessionDraftRestore(
      project = project,
      surfaceKey = surfaceKey,
    )
  }
}
