/*
 * Holds an agent's MCP disclosure: whether user-configured servers are exposed and what IDE
 * gateway access the agent gets.
 */
package com.intellij.air.acp.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public data class AcpAgentMcpSettings(
  public val userServers: Boolean,
  public val ideGateway: AcpIdeGatewayAccess,
) {
  public companion object {
    /**
     * Default for catalog entries and for unknown agents in mcpSettingsOf, with everything
     * enabled.
     */
    public val ALL: AcpAgentMcpSettings = AcpAgentMcpSettings(
      userServers = true,
      ideGateway = AcpIdeGatewayAccess.AllTools,
    )
  }
}
