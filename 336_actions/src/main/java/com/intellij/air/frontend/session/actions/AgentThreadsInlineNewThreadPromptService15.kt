/*
 * Wraps openNewThreadViewHostViaRpc as a suspend function value taking a project, workspace id and
 * optional focus flag.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsNewThreadViewHostResult
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.project.Project

internal object AgentThreadsInlineNewThreadPromptService15 : suspend (Project, SessionWorkspaceId, Boolean?) -> AgentThreadsNewThreadViewHostResult {
  override suspend fun invoke(project: Project, workspaceId: SessionWorkspaceId, focus: Boolean?): AgentThreadsNewThreadViewHostResult {
    // The focus flag is passed on unchanged, so a null reaches the callee as null and is not given
    // a default here.
    return openNewThreadViewHostViaRpc(project, workspaceId, focus)
  }
}
