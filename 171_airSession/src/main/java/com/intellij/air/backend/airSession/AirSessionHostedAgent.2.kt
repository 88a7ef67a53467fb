package com.intellij.air.backend.airSession

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentWriterHost
import com.intellij.air.shared.core.thread.SessionMcpConfigTarget
import com.intellij.air.shared.session.mcp.SessionMcpWriter
import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus

/**
 * Appended to the configured directory when the delivery target is DIRECTORY.
 */
private const val SESSION_MCP_CONFIG_FILE_NAME = "mcp.json"

/**
 * The session MCP writer of the `air-session` Session with [id].
 */
@ApiStatus.Internal
fun airSessionWriter(id: String): SessionMcpWriter.HostedSession =
  SessionMcpWriter.HostedSession(AgentWriterHost.AIR_SESSION, id)

/**
 * True only when launchSession parses as a launch of this agent's id.
 */
@ApiStatus.Internal
fun AirSessionInfo.runs(agent: AirSessionHostedAgent): Boolean = launchIdentity(agent) != null

@ApiStatus.Internal
fun AirSessionInfo.launchIdentity(agent: AirSessionHostedAgent): LocalSessionIdentity? =
  parseAirSessionLaunch(launchSession, agent.agentId)

/**
 * The first of sessionIdFlags that yields an argument wins, so flag order sets precedence; null
 * when none does.
 */
@ApiStatus.Internal
fun AirSessionInfo.agentSessionId(agent: AirSessionHostedAgent): String? =
  agent.sessionIdFlags.firstNotNullOfOrNull(::agentArgument)

/**
 * The per-session MCP configuration files air-session asks the hosted [agent] to record.
 */
@ApiStatus.Internal
fun AirSessionInfo.sessionMcpConfigFiles(agent: AirSessionHostedAgent): List<Path> {
  // No argument for the delivery flag means no config file to record.
  val configPath = agentArgument(agent.sessionMcpDelivery.flag) ?: return emptyList()
  return listOf(
    when (agent.sessionMcpDelivery.target) {
      SessionMcpConfigTarget.FILE -> Path.of(configPath)
      // For example, an argument "/tmp/s" gives "/tmp/s/mcp.json".
      SessionMcpConfigTarget.DIRECTORY -> Path.of(configPath).resolve(SESSION_MCP_CONFIG_FILE_NAME)
    },
  )
}

/**
 * The IDs of the alive sessions running [agent] with [agentSessionId], preceded by the alive session of [identity], if any.
 */
@ApiStatus.Internal
fun AirSessionListing.sessionIdsOf(
  agent: AirSessionHostedAgent,
  agentSessionId: String,
  identity: LocalSessionIdentity?,
): Set<String> {
  // Insertion order keeps the identity's session first, and the set drops it if the filter matches
  // it again.
  val ids = LinkedHashSet<String>()
  if (identity != null) airSessionIdOf(identity)?.takeIf(::isAlive)?.let(ids::add)
  sessions
    .filter { isAlive(it.id) && it.agentSessionId(agent) == agentSessionId && it.runs(agent) }
    .mapTo(ids) { it.id }
  return ids
}
