/*
 * Takes each source state that connect produces for one attempt.
 */
package com.intellij.air.frontend.llm.impl.jcp.access

import kotlinx.coroutines.flow.FlowCollector

/**
 * Clears the pending request and publishes the settled source transition.
 */
internal class SettledSourceCollector(
  private val service: AirJcpConnectionServiceImpl,
  private val attempt: AirJcpConnectionServiceImpl.ConnectAttempt,
) : FlowCollector<AirJcpSelectedAiSourceState> {
  override suspend fun emit(value: AirJcpSelectedAiSourceState) {
    // Clears the pending request only if it is still this attempt's, so a newer request stays
    // pending; the state is then published.
    service.pendingRequest.compareAndSet(attempt.request, null)
    service.mutableSelectedAiSourceState.emit(value)
  }
}
