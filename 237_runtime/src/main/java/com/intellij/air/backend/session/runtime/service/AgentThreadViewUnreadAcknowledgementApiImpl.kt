package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.session.AgentThreadViewSelectionRequest
import com.intellij.air.shared.session.AgentThreadViewUnreadAcknowledgementApi
import com.intellij.openapi.components.service
import com.intellij.platform.project.findProjectOrNull

/**
 * Backend half of [AgentThreadViewUnreadAcknowledgementApi]: resolves the request's project, by its
 * project id or else by its workspace, and delegates to that project's
 * [AgentThreadViewUnreadAcknowledgementService].
 */
internal class AgentThreadViewUnreadAcknowledgementApiImpl : AgentThreadViewUnreadAcknowledgementApi {
  override suspend fun markThreadViewSelectionAsRead(request: AgentThreadViewSelectionRequest): Boolean {
    // The project id wins. The workspace is used only when the id is absent or matches no open
    // project. False when neither resolves.
    val project = request.projectId?.findProjectOrNull() ?: findOpenSourceProject(request.workspaceId) ?: return false
    return project.service<AgentThreadViewUnreadAcknowledgementService>().markThreadViewSelectionAsRead(request)
  }
}
