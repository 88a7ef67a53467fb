/*
 * Backend entry point for marking a thread view selection as read. It finds the target project and
 * delegates to that project's acknowledgement service.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.session.AgentThreadViewSelectionRequest
import com.intellij.air.shared.session.AgentThreadViewUnreadAcknowledgementApi
import com.intellij.openapi.components.service
import com.intellij.platform.project.findProjectOrNull

internal class AgentThreadViewUnreadAcknowledgementApiImpl :
  AgentThreadViewUnreadAcknowledgementApi {
  override suspend fun markThreadViewSelectionAsRead(request: AgentThreadViewSelectionRequest): Boolean {
    // Tries the project id first, then an open project matched by workspace id. If neither
    // resolves, nothing is marked and false is returned.
    val targetProject = request.projectId?.findProjectOrNull()
      ?: findOpenSourceProject(request.workspaceId)
      ?: return false
    return targetProject
      .service<AgentThreadViewUnreadAcknowledgementService>()
      .markThreadViewSelectionAsRead(request)
  }
}
