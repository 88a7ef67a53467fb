/*
 * Project-level service that handles a thread view selection by calling a shared helper. It gives
 * the helper the current thread read state and two callbacks: one acknowledges the read through
 * the launch target's behavior, and the other records it in the refresh service.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThreadViewBehaviors
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.shared.session.AgentThreadViewSelectionRequest
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

@Service(Service.Level.PROJECT)
class AgentThreadViewUnreadAcknowledgementService {
  fun markThreadViewSelectionAsRead(request: AgentThreadViewSelectionRequest): Boolean =
    markAgentThreadViewSelectionThreadAsReadIfUnread(
      request = request,
      threadsState = service<AgentThreadReadService>().stateFlow().value,
      acknowledge = ::acknowledgeAgentThreadAsRead,
      recordOccurrences = { workspaceId, agentId, launchTargetId, threadId, updatedAt, observedOccurrence ->
        service<AgentThreadRefreshService>().markThreadAsRead(
          workspaceId.toLegacySourceProjectPath(),
          agentId,
          launchTargetId,
          threadId,
          updatedAt,
          observedOccurrence,
        )
      },
    )

  /**
   * Returns false when no behavior is found for the launch target. Otherwise the behavior's answer
   * is returned, with the workspace converted to a legacy project path key.
   */
  private fun acknowledgeAgentThreadAsRead(request: AgentThreadViewSelectionRequest): Boolean {
    val behavior =
      AgentThreadViewBehaviors.find(request.launchTargetId) ?: return false
    return behavior.markThreadViewAsRead(
      projectDirectory = SessionLogPathKey.ofProjectDirectory(request.workspaceId.toLegacySourceProjectPath()),
      threadIdentity = request.threadIdentity,
      threadId = request.threadId,
    )
  }
}
