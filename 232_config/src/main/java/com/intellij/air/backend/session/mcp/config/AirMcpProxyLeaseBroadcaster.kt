/*
 * Publishes each proxy lease id as an AirMcpProxyLeaseRequested event on the shared RPC topic, so
 * the object can serve wherever an (AirMcpProxyLeaseId) -> Unit callback is expected.
 */
package com.intellij.air.backend.session.mcp.config

import com.intellij.air.shared.mcp.AIR_MCP_PROXY_LEASE_REQUESTED_TOPIC
import com.intellij.air.shared.mcp.AirMcpProxyLeaseId
import com.intellij.air.shared.mcp.AirMcpProxyLeaseRequested
import com.intellij.platform.rpc.topics.broadcast

internal object AirMcpProxyLeaseBroadcaster : (AirMcpProxyLeaseId) -> Unit {
  private fun broadcastLease(leaseId: AirMcpProxyLeaseId) {
    broadcast(
      AIR_MCP_PROXY_LEASE_REQUESTED_TOPIC,
      AirMcpProxyLeaseRequested(leaseId),
    )
  }

  /**
   * Calling the object directly, as in AirMcpProxyLeaseBroadcaster(id), broadcasts at once and
   * returns nothing.
   */
  override fun invoke(leaseId: AirMcpProxyLeaseId) {
    broadcastLease(leaseId)
  }
}
