package com.intellij.air.frontend.mcp.proxy

import com.intellij.air.shared.mcp.AIR_MCP_PROXY_LEASE_REQUESTED_TOPIC
import com.intellij.air.shared.mcp.AirMcpProxyLeaseRequested
import com.intellij.openapi.components.service
import com.intellij.platform.rpc.topics.ApplicationRemoteTopic
import com.intellij.platform.rpc.topics.ApplicationRemoteTopicListener

/**
 * Makes sure [AirMcpProxyStatePublisherService] is initialized when a proxy lease is requested.
 */
internal class AirMcpProxyLeaseRequestedRemoteTopicListener
  : ApplicationRemoteTopicListener<AirMcpProxyLeaseRequested> {
  override val topic: ApplicationRemoteTopic<AirMcpProxyLeaseRequested>
    get() = AIR_MCP_PROXY_LEASE_REQUESTED_TOPIC

  // The event payload is unused; the service lookup alone triggers initialization, and repeated
  // events just find the already created service.
  override fun handleEvent(event: AirMcpProxyLeaseRequested) {
    // Looking the service up is enough to initialize it.
    service<AirMcpProxyStatePublisherService>()
  }
}
