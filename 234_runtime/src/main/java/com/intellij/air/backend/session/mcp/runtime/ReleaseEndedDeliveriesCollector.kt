/*
 * Turns a flow of ended session identities into delivery releases on the runtime service.
 */
package com.intellij.air.backend.session.mcp.runtime

import com.intellij.air.backend.session.api.SessionMcpService
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import kotlinx.coroutines.flow.FlowCollector

private class ReleaseEndedDeliveriesCollector(
  private val service: AirSessionMcpRuntimeServiceImpl,
  private val sessionMcp: SessionMcpService,
) : FlowCollector<LocalSessionIdentity> {
  /**
   * Each emitted identity is released with the same SessionMcpService. The flow is held until that
   * release returns, so releases happen one at a time, in emission order.
   */
  override suspend fun emit(value: LocalSessionIdentity) {
    service.releaseEndedDeliveries(sessionMcp, value)
  }
}
