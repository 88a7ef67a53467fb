package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.AgentThreadViewOutlineItemRequest
import com.intellij.diagnostic.rethrowControlFlowException

/**
 * Loads one outline item's text through the provider that owns [request]'s thread.
 * `null` when the provider or its text source is unknown, or when the provider call fails.
 */
internal suspend fun loadOutlineItemText(request: AgentThreadViewOutlineItemRequest): String? {
  // An unparsable provider id means no provider owns the thread, so there is nothing to load.
  val providerId = AgentId.fromOrNull(request.thread.providerId) ?: return null
  val providerProjectPath = providerProjectDirectory(request.thread)
  val source = itemTextSource(providerId, request, providerProjectPath) ?: return null
  return runCatching {
    // The sub-agent id is forwarded so the provider can address the sub-agent's outline.
    source.loadThreadOutlineItemText(providerProjectPath, request.thread.threadId, request.itemId, request.thread.subAgentId)
  }.getOrElse { error ->
    rethrowControlFlowException(error)
    null
  }
}
