/*
 * Opens a host for the new-thread view through openNewThreadViewHostViaRpc for a project and
 * workspace, returning the host result.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsNewThreadViewHostResult
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.openapi.project.Project

/**
 * failFast is nullable and forwarded as is, so a null reaches the RPC helper untouched.
 */
internal suspend fun AgentThreadsInlineNewThreadPromptService20(
  project: Project,
  workspaceId: SessionWorkspaceId,
  failFast: Boolean?,
): AgentThreadsNewThreadViewHostResult = openNewThreadViewHostViaRpc(project, workspaceId, failFast)
