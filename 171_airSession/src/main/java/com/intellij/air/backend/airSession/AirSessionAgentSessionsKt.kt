package com.intellij.air.backend.airSession

import com.intellij.air.backend.session.api.SessionMcpHostedWriterState
import com.intellij.air.backend.session.api.SessionMcpHostedWriters
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.openapi.diagnostic.Logger
import org.jetbrains.annotations.ApiStatus
import java.nio.file.InvalidPathException
import java.nio.file.Path

/**
 * The MCP configuration files of the own sessions that host one of [agents].
 *
 * `null` means the list could not be read.
 */
@ApiStatus.Internal
suspend fun AirSessionCli.retainedConfigFiles(agents: Collection<AirSessionHostedAgent>): Set<Path>? {
  val listing = retentionListing() ?: return null
  // A set, because the same file can come from several agents.
  val files = HashSet<Path>()
  for (info in listing.sessions) {
    if (!isOwn(info)) continue
    val launchAgent = parseAirSessionLaunchAgent(info.launchSession)
    for (agent in agents) {
      // A session that names the agent that launched it only counts for that agent.
      if (launchAgent != null && launchAgent != agent.agentId) continue
      files += sessionMcpConfigFiles(info, agent)
    }
  }
  return files
}

/**
 * The normalized paths that the sessions pass to their agents with [flag].
 *
 * `null` means the list could not be read.
 */
@ApiStatus.Internal
suspend fun AirSessionCli.agentArgumentFiles(flag: String): Set<Path>? {
  val listing = retentionListing() ?: return null
  return listing.sessions
    .flatMap { it.agentArguments(flag) }
    .mapNotNullTo(HashSet()) { value ->
      try {
        // Normalizing makes "a/./b" and "a/b" one entry in the set.
        Path.of(value).normalize()
      }
      catch (_: InvalidPathException) {
        // An argument that is not a path is skipped.
        null
      }
    }
}

/** `null` means the sessions could not be read, or some of them are unreadable. */
private suspend fun AirSessionCli.retentionListing(): AirSessionListing? {
  // Without the binary the listing is empty, so callers get an empty set instead of null.
  if (!hasBinary) return AirSessionListing()
  val listing = sessions().fresh() ?: return null
  // A single unreadable session makes the whole result null rather than a partial set.
  return listing.takeIf { it.unreadable.isEmpty() }
}

/**
 * The writers of the own sessions that run one of [agents], together with the sessions that could not be read.
 */
@ApiStatus.Internal
suspend fun AirSessionCli.hostedWriters(agents: Collection<AirSessionHostedAgent>): SessionMcpHostedWriters {
  if (!hasBinary) return SessionMcpHostedWriters.NONE

  // Without a fresh listing no writer is known, and the sessions channel is named as unread.
  val listing = sessions().fresh()
                ?: return SessionMcpHostedWriters(emptyList(), listOf(UNREAD_SESSIONS_CHANNEL))
  val states = listing.sessions.mapNotNull { info ->
    if (!isOwn(info)) return@mapNotNull null
    // When several agents match, the first one in [agents] wins.
    val agent = agents.firstOrNull { runs(info, it) } ?: return@mapNotNull null
    SessionMcpHostedWriterState(
      writer = airSessionWriter(info.id),
      agent = agent.agentId,
      agentSessionId = agentSessionId(info, agent),
      occupiedFiles = sessionMcpConfigFiles(info, agent),
      launchIdentity = launchIdentity(info, agent),
    )
  }
  // Each unreadable session is reported as "air-session <id>: <reason>".
  return SessionMcpHostedWriters(states, listing.unreadable.map { "air-session ${it.id}: ${it.reason}" })
}

/**
 * The identities under which an agent is running in a live session right now.
 *
 * `null` means the sessions could not be read.
 */
@ApiStatus.Internal
suspend fun AirSessionCli.liveLaunchIdentities(agent: AirSessionHostedAgent): Set<LocalSessionIdentity>? {
  if (!hasBinary) return emptySet()
  val listing = sessions().fresh() ?: return null
  return listing.sessions
    .filter { listing.isAlive(it.id) }
    .mapNotNullTo(LinkedHashSet()) { launchIdentity(it, agent) }
}

/**
 * Stops the air-sessions that host the session [agentSessionId] of [agent].
 *
 * Sessions that another IDE started are left alone.
 */
@ApiStatus.Internal
suspend fun AirSessionCli.stopAgentSession(
  agent: AirSessionHostedAgent,
  agentSessionId: String,
  identity: LocalSessionIdentity?,
): AirSessionAgentStop {
  if (!hasBinary) return AirSessionAgentStop.Stopped
  val listing = sessions().fresh()
  if (listing == null) {
    // Without a fresh listing nothing is stopped.
    LOG.warn("Air does not stop the air-session of the ${agent.agentId} session $agentSessionId, " +
             "because a fresh read of the sessions cannot tell")
    return AirSessionAgentStop.Stopped
  }
  // Nothing is listed and nothing is unreadable, so there is no id to stop.
  if (listing.sessions.isEmpty() && listing.unreadable.isEmpty()) return AirSessionAgentStop.Stopped
  // Keeps Unanswered once set while the loop goes on, so the remaining sessions are still asked to
  // stop.
  var node: AirSessionAgentStop = AirSessionAgentStop.Stopped
  // An id with no readable session has no known owner, so it is stopped without the ownership
  // check.
  for (id in listing.sessionIdsOf(agent, agentSessionId, identity)) {
    val live = listing.sessions.find { it.id == id }
    if (live != null && !isOwn(live)) {
      LOG.warn("Air does not stop the air-session $id of the ${agent.agentId} session $agentSessionId, " +
               "because another IDE (${live.owner}) started it")
      continue
    }
    val stopped = sessions().stop(id)
    when (stopped?.result) {
      AirSessionStopResult.STOPPED, AirSessionStopResult.ABSENT -> Unit
      null -> {
        LOG.warn("The air-session $id of the ${agent.agentId} session $agentSessionId did not answer the stop")
        node = AirSessionAgentStop.Unanswered
      }
      // A surviving child process ends the stopping with its pid.
      AirSessionStopResult.CHILD_SURVIVED -> return AirSessionAgentStop.AgentSurvived(stopped.survivingChildPid)
    }
  }
  return node
}

private val LOG = Logger.getInstance(AirSessionCli::class.java)

private const val UNREAD_SESSIONS_CHANNEL = "the sessions channel of air-ide"
