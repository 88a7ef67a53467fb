/*
 * Turns Codex app-server notifications into terminal-turn telemetry. A turn start registers an
 * open turn for its thread and reports all of that thread's open turns with no result. A
 * token-usage update appends per-request usage to the matching open turn. A completion removes the
 * turn and reports it once, with its result, aggregated cost and summed tokens. All state lives in
 * one map keyed by thread id, so usage and completion only count after a start for the same ids.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

import com.intellij.air.backend.codex.common.CodexAppServerNotification
import com.intellij.air.backend.codex.common.CodexAppServerNotificationKind
import com.intellij.air.backend.codex.common.CodexTokenUsage
import com.intellij.air.backend.codex.threads.CODEX_AGENT_THREAD_PROVIDER
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.AgentTerminalTurn
import com.intellij.air.backend.session.api.AgentTerminalTurnTelemetryService
import com.intellij.air.backend.session.cost.AgentThreadUsageCostCalculators
import com.intellij.air.backend.session.cost.AgentThreadUsageSnapshot
import com.intellij.air.backend.session.cost.aggregateAgentThreadUsageCost
import com.intellij.air.shared.core.buildAgentThreadIdentity
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.statistics.AgentTelemetryResult
import com.intellij.air.shared.core.statistics.AgentTelemetrySignalSource
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadCost

/**
 * Once a thread has this many open turns, another start evicts the oldest one, so a fifth start
 * drops the first.
 */
private const val MAX_OPEN_TURNS_PER_THREAD = 4

/** Emits Codex turn telemetry from app-server notifications and ignores turns of sessions driven by AgentSession. */
internal class CodexTerminalTurnTracker(
  private val drivesAgentSession: (AgentId, AgentSessionId) -> Boolean =
    AgentSessionRuntimeAdapters::drivesAgentSession,
  private val calculateCost: (AgentThreadUsageSnapshot) -> AgentThreadCost =
    AgentThreadUsageCostCalculators::agentThreadCostCalculator,
  private val observeTurns: (String, List<AgentTerminalTurn>) -> Unit = { threadIdentity, turns ->
    AgentTerminalTurnTelemetryService.observeTurns(threadIdentity, AgentTelemetrySignalSource.APP_SERVER) {
      turns
    }
  },
) {
  /** Notifications are best-effort; the per-thread cap prevents abandoned turn state from growing. */
  private val openTurnsByThread = object : LinkedHashMap<String, MutableList<OpenTurn>>() {}

  private class OpenTurn(@JvmField val turnId: String, @JvmField val model: String?) {
    @JvmField
    val requests: MutableList<CodexTokenUsage> = ArrayList()
  }

  fun accept(notification: CodexAppServerNotification) {
    val threadId = notification.threadId ?: return
    val turnId = notification.turnId ?: return
    when (notification.kind) {
      CodexAppServerNotificationKind.TURN_STARTED -> {
        // A thread id that does not parse as a session id is always tracked; only a parsed id that
        // drivesAgentSession accepts skips the turn.
        if (
          AgentSessionId.ofTextOrNull(threadId)?.let { sessionId ->
            drivesAgentSession(CODEX_AGENT_THREAD_PROVIDER, sessionId)
          } == true
        ) return
        val turns = openTurnsByThread.getOrPut(threadId) { ArrayList() }
        // A repeated start for the same turn keeps the existing entry and its collected usage, but
        // still re-reports the thread's turns.
        if (turns.none { it.turnId == turnId }) {
          if (turns.size >= MAX_OPEN_TURNS_PER_THREAD) turns.removeFirst()
          turns.add(OpenTurn(turnId, notification.threadModel))
        }
        observe(threadId, turns.map { it.toTerminalTurn(null) })
      }
      CodexAppServerNotificationKind.THREAD_TOKEN_USAGE_UPDATED -> {
        // Usage is ignored when the turn is unknown or already completed, or when lastTokenUsage
        // is missing.
        val turn = openTurnsByThread[threadId]?.find { it.turnId == turnId } ?: return
        turn.requests.add(notification.lastTokenUsage ?: return)
      }
      CodexAppServerNotificationKind.TURN_COMPLETED -> {
        val turns = openTurnsByThread[threadId] ?: return
        val turn = turns.find { it.turnId == turnId } ?: return
        turns.remove(turn)
        // Removing the emptied list keeps the map free of threads that have no open turns.
        if (turns.isEmpty()) openTurnsByThread.remove(threadId)
        observe(threadId, listOf(turn.toTerminalTurn(turnResult(notification.turnStatus, turnId))))
      }
      else -> Unit
    }
  }

  private fun observe(threadId: String, turns: List<AgentTerminalTurn>) {
    observeTurns(buildAgentThreadIdentity(CODEX_AGENT_THREAD_PROVIDER, threadId), turns)
  }

  private fun OpenTurn.toTerminalTurn(result: AgentTelemetryResult?): AgentTerminalTurn {
    // Each request is priced separately with the turn's model before the costs are aggregated.
    val snapshots = requests.map { it.toRequestUsageSnapshot(model) }
    return AgentTerminalTurn(
      id = turnId,
      result = result,
      model = model,
      cost = aggregateAgentThreadUsageCost(snapshots, calculateCost),
      tokens = requests.reduceOrNull { total, usage -> total + usage }?.toTerminalTurnTokens(),
    )
  }
}
