/*
 * Merges AIR-owned and governed MCP server contributions into the server list for the agent, and
 * joins instruction texts into one. Names are first normalized by AirMcpServerName.fixed;
 * AIR-owned servers come first, and a governed server is dropped when its normalized name repeats
 * an AIR-owned or earlier governed one.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.McpServer
import com.intellij.air.shared.mcp.AirMcpServerName
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

private val LOG: Logger = logger<AcpMcpServerProvider>()

internal fun AcpMcpServerContributions.merge(
  additionalAirOwnedServers: List<AcpMcpServerContribution> = emptyList(),
): List<AcpMcpServerContribution> {
  val airServers = (airOwnedServers + additionalAirOwnedServers).map { it.withFixedName() }
  val airServerNames = airServers.mapTo(HashSet()) { it.server.name }
  val governedServerNames = HashSet<String>()
  return buildList(airServers.size + governedServers.size) {
    addAll(airServers)
    for (contribution in governedServers.map { contribution -> contribution.withFixedName() }) {
      val name = contribution.server.name
      when {
        name in airServerNames -> {
          LOG.warn("Ignoring governed MCP server '$name': an AIR-owned server uses the same name")
        }
        // add returns false for a name already seen, so the first governed server with a name
        // wins; e.g. two governed "git" servers keep only the first.
        governedServerNames.add(name) -> {
          add(contribution.asGoverned())
        }
        else -> LOG.warn("Ignoring governed MCP server '$name': an earlier governed server uses the same name")
      }
    }
  }
}

private fun AcpMcpServerContribution.withFixedName(): AcpMcpServerContribution {
  val fixedName = AirMcpServerName.fixed(server.name)
  if (fixedName == server.name) return this
  LOG.info("The MCP server '${server.name}' reaches the agent as '$fixedName'")
  return withServer(server.withName(fixedName))
}

private fun McpServer.withName(name: String): McpServer = when (this) {
  is McpServer.Stdio -> copy(name = name)
  is McpServer.Http -> copy(name = name)
  is McpServer.Sse -> copy(name = name)
}

internal fun acpCustomInstructions(
  injectedInstructions: String?,
  contributions: List<AcpMcpServerContribution>,
): String? {
  // Injected instructions come first, then each contribution's guidance in order, joined by blank
  // lines; with neither present the result is null, not an empty string.
  val texts = listOfNotNull(injectedInstructions) + contributions.mapNotNull { it.guidance }
  return texts.takeIf { it.isNotEmpty() }?.joinToString("\n\n")
}
