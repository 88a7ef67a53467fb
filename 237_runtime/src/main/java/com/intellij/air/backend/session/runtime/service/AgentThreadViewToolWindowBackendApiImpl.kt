/*
 * Checks a request to select an agent thread in the tool window from an editor tab and, if it
 * passes, broadcasts it on the thread-tree visibility topic for subscribers to handle. The
 * returned result only reports whether the broadcast was sent, not whether any subscriber selected
 * the thread.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentThreadViewSelectThreadInToolWindowRequest
import com.intellij.air.shared.session.AgentThreadViewSelectThreadInToolWindowResult
import com.intellij.air.shared.session.AgentThreadViewToolWindowBackendApi
import com.intellij.air.shared.session.AGENT_THREAD_TREE_VISIBILITY_REQUEST_TOPIC
import com.intellij.platform.rpc.topics.impl.RemoteTopicSubscribersManager

/**
 * Backend service behind [AgentThreadViewToolWindowBackendApi].
 *
 * A request to select a thread from an editor tab is broadcast on
 * [AGENT_THREAD_TREE_VISIBILITY_REQUEST_TOPIC] with the resolved provider id and thread id.
 */
internal class AgentThreadViewToolWindowBackendApiImpl : AgentThreadViewToolWindowBackendApi {
  override suspend fun selectThreadInToolWindowFromEditorTab(
    request: AgentThreadViewSelectThreadInToolWindowRequest,
  ): AgentThreadViewSelectThreadInToolWindowResult {
    // A provider id that cannot be parsed fails the request before anything is broadcast.
    val providerId = AgentId.fromOrNull(request.providerId)
                     ?: return AgentThreadViewSelectThreadInToolWindowResult(false)
    val threadId = request.threadId
    // A blank thread id, such as "   ", is refused in the same way.
    if (threadId.isBlank()) {
      return AgentThreadViewSelectThreadInToolWindowResult(false)
    }

    // The broadcast carries a copy of the request that holds the parsed provider id.
    RemoteTopicSubscribersManager.getInstance().broadcastEvent(
      AGENT_THREAD_TREE_VISIBILITY_REQUEST_TOPIC,
      null,
      request.copy(providerId = providerId, threadId = threadId),
    )
    return AgentThreadViewSelectThreadInToolWindowResult(true)
  }
}
