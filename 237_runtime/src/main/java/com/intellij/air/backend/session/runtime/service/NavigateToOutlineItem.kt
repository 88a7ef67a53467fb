package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentThreadViewOutlineItemRequest
import com.intellij.diagnostic.rethrowControlFlowException

/**
 * Navigates to [request]'s outline item through the provider that owns its thread.
 * `false` when the provider or its navigation source is unknown, or when the provider call fails.
 */
internal suspend fun navigateToOutlineItem(request: AgentThreadViewOutlineItemRequest): Boolean {
  // An unparsable provider id yields false before any navigation source is looked up.
  val providerId = AgentId.fromOrNull(request.thread.providerId) ?: return false
  val providerProjectPath = providerProjectDirectory(request.thread)
  val source = navigationSource(providerId, request, providerProjectPath) ?: return false
  return runCatching {
    // The tab key is passed so the provider can target the editor tab the request came from.
    source.navigateThreadOutlineItem(
      providerProjectPath,
      request.thread.threadId,
      request.itemId,
      request.thread.subAgentId,
      request.thread.tabKey,
    )
  }.getOrElse { error ->
    rethrowControlFlowException(error)
    false
  }
}
