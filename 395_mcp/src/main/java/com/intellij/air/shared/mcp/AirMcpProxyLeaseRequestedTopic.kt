/*
 * Declares the application-wide remote topic for lease-request events, encoded with the event's
 * generated serializer.
 */
package com.intellij.air.shared.mcp

import com.intellij.platform.rpc.topics.ApplicationRemoteTopic

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
val AIR_MCP_PROXY_LEASE_REQUESTED_TOPIC: ApplicationRemoteTopic<AirMcpProxyLeaseRequested> = ApplicationRemoteTopic(
  "com.intellij.air.shared.mcp.proxyLeaseRequested",
  AirMcpProxyLeaseRequested.serializer(),
)
