/*
 * Resolves an MCP call's owner key to the agent session id and turn id held by the AirIdeMcpChats
 * service.
 */
package com.intellij.air.acp.mcp

import com.intellij.mcpserver.McpCallOwnerIds
import com.intellij.mcpserver.McpCallOwnerTelemetryProvider
import com.intellij.openapi.components.service

internal class AirMcpCallOwnerTelemetryProvider : McpCallOwnerTelemetryProvider {
  override fun resolve(ownerKey: String): McpCallOwnerIds? {
    // An owner key that the service does not know gives null instead of ids.
    val owner = service<AirIdeMcpChats>().owner(ownerKey) ?: return null
    return McpCallOwnerIds(
      owner.agentSessionId,
      owner.turnId,
    )
  }
}
