/*
 * Pairs an open request with the ticket that tracks its prompt delivery.
 */
package com.intellij.air.backend.session.runtime.state

internal data class PendingPromptDelivery(
  @JvmField val request: AgentThreadViewOpenRequest,
  @JvmField val ticket: BackendPromptDeliveryTicket,
)
