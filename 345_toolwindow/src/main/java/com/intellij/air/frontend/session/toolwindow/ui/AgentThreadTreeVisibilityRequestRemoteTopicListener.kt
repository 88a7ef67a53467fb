/*
 * Handles application-wide remote requests to select a thread in the tool window by revealing that
 * thread in the active tree view.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AGENT_THREAD_TREE_VISIBILITY_REQUEST_TOPIC
import com.intellij.air.shared.session.AgentThreadViewSelectThreadInToolWindowRequest
import com.intellij.air.shared.threads.model.AgentThreadViewMode
import com.intellij.platform.rpc.topics.ApplicationRemoteTopic
import com.intellij.platform.rpc.topics.ApplicationRemoteTopicListener

internal class AgentThreadTreeVisibilityRequestRemoteTopicListener : ApplicationRemoteTopicListener<AgentThreadViewSelectThreadInToolWindowRequest> {
  override val topic: ApplicationRemoteTopic<AgentThreadViewSelectThreadInToolWindowRequest>
    get() = AGENT_THREAD_TREE_VISIBILITY_REQUEST_TOPIC

  override fun handleEvent(event: AgentThreadViewSelectThreadInToolWindowRequest) {
    // Drops the request silently if the provider id does not resolve to an AgentId.
    val providerId = AgentId.fromOrNull(event.providerId) ?: return
    val sessionId = SessionId(
      workspaceId = event.workspaceId,
      agentId = providerId,
      launchTargetId = event.launchTargetId,
      sessionId = event.threadId.takeIf(String::isNotBlank) ?: return,
    )
    // Every request handled here targets the ACTIVE view mode.
    revealTreeSession(viewMode = AgentThreadViewMode.ACTIVE, sessionId = sessionId)
  }
}
