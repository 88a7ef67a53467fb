/*
 * Supplies an ACP agent with the user's configured MCP servers for a session. Both data sources
 * are injected as functions: the no-argument constructor wires them to the application's MCP
 * service and the agents catalog, and other callers can pass their own. getMcpServers checks the
 * agent's settings first, then loads the server state and converts each deliverable server into a
 * contribution.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.McpCapabilities
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentMcpSettings
import com.intellij.air.acp.api.AcpAgentsCatalog
import com.intellij.air.acp.api.mcpSettingsOf
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.mcp.api.AirMcpService
import com.intellij.air.backend.session.mcp.api.AirMcpServersState
import com.intellij.openapi.components.service
import com.intellij.platform.eel.EelDescriptor
import kotlinx.coroutines.CoroutineScope
import java.nio.file.Path

/**
 * Provides the user-configured MCP servers to ACP agents.
 */
class AcpUserMcpServerProvider(
  private val serversState: suspend () -> AirMcpServersState,
  private val agentMcpSettings: (AcpAgentId) -> AcpAgentMcpSettings,
) : AcpMcpServerProvider {

  constructor() : this(
    serversState = { service<AirMcpService>().getAirMcpState() },
    agentMcpSettings = { agentId ->
      mcpSettingsOf(AcpAgentsCatalog.getInstance(), agentId)
    },
  )

  override val requiresOpenProject: Boolean = false

  override suspend fun getMcpServers(
    projectDir: Path,
    sessionScope: CoroutineScope,
    sessionRef: SessionRef,
    agentId: AcpAgentId,
    mcpCapabilities: McpCapabilities,
    agentEelDescriptor: EelDescriptor,
  ): List<AcpMcpServerContribution> {
    // When the agent's settings disable user servers, the server state is never loaded.
    if (!agentMcpSettings(agentId).userServers) {
      LOG.info("[$sessionRef] user MCP servers are not sent: use_custom_mcp is false for ${agentId.fullId}")
      return emptyList()
    }
    val deliverableServers =
      serversState().loaded().deliverableUserServers

    // Servers that toAcpServer turns into null are dropped without a log line. Each kept server
    // carries a proxy target derived from its converted form.
    return deliverableServers.mapNotNull { desc ->
      desc.toAcpServer(mcpCapabilities, sessionRef, agentEelDescriptor)?.let { server ->
        AcpMcpServerContribution(server, null, proxyTarget = desc.proxyTarget(server))
      }
    }
  }
}
