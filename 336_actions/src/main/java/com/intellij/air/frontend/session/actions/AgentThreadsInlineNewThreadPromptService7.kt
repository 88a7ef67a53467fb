/*
 * A suspend function value that reads new-session draft restore data for a project and surface key
 * through readAgentNewSessionDraftRestoreData.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.thread.view.AgentNewSessionDraftRestoreData
import com.intellij.air.thread.view.readAgentNewSessionDraftRestoreData
import com.intellij.openapi.project.Project

internal object AgentThreadsInlineNewThreadPromptService7 : suspend (Project, AgentThreadViewSurfaceKey) -> AgentNewSessionDraftRestoreData? {
  override suspend fun invoke(project: Project, surfaceKey: AgentThreadViewSurfaceKey): AgentNewSessionDraftRestoreData? {
    // A null from the callee is returned unchanged, so callers of this object must handle the null
    // case themselves.
    return readAgentNewSessionDraftRestoreData(project, surfaceKey)
  }
}
