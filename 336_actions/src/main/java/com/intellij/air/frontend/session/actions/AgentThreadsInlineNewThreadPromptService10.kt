/*
 * Wraps updateAgentNewSessionDraftTabTitle as a suspend function value taking a project, surface
 * key and title, and returns its Boolean result unchanged.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.thread.view.updateAgentNewSessionDraftTabTitle
import com.intellij.openapi.project.Project

internal object AgentThreadsInlineNewThreadPromptService10 : suspend (Project, AgentThreadViewSurfaceKey, String) -> Boolean {
  override suspend fun invoke(project: Project, surfaceKey: AgentThreadViewSurfaceKey, title: String): Boolean {
    return updateAgentNewSessionDraftTabTitle(project, surfaceKey, title)
  }
}
