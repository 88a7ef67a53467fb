/*
 * Turns appended session events into elicitation telemetry. A request event opens a timed interval
 * keyed by request id and turn id. A resolution event closes that interval and logs the outcome
 * with the form facts and the duration. A finished prompt turn drops every key for that turn.
 * Unsupported elicitations arrive through reportUnsupported and are logged at once with zero
 * counts. Both entry points hold the same lock, and the resolved set keeps any key from being
 * logged twice within a turn.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventAppendObserver
import com.intellij.air.acp.models.AcpSessionAppendedEvent
import com.intellij.air.acp.models.AcpSessionEventAppendResult
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.runtime.statistics.AgentElicitationFormFacts
import com.intellij.air.backend.session.runtime.statistics.AgentElicitationFormKind
import com.intellij.air.backend.session.runtime.statistics.AgentElicitationOutcome
import com.intellij.air.backend.session.runtime.statistics.AgentElicitationResolvedBy
import com.intellij.air.backend.session.runtime.statistics.AgentElicitationTelemetryContext
import com.intellij.air.backend.session.runtime.statistics.AgentSubagentTelemetryIds
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetry
import com.intellij.air.shared.core.statistics.AgentTelemetryAnonymizedId
import com.intellij.air.shared.core.statistics.AgentTelemetryLifecycleTimer
import com.intellij.air.shared.core.statistics.AgentTelemetryMonotonicClock
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlin.jvm.JvmField

/**
 * Description: Reports ACP elicitation lifecycle telemetry from durable runtime events.
 */
internal class AcpElicitationTelemetryObserver(
  private val sessionTelemetryId: () -> String?,
  private val subagents: AgentSubagentTelemetryIds,
  private val reportableAgentId: () -> String?,
  private val clock: AgentTelemetryMonotonicClock = AgentTelemetryMonotonicClock.SYSTEM,
  private val isCloud: Boolean = false,
) : AcpSessionEventAppendObserver, AcpUnsupportedElicitationTelemetryReporter {
  /**
   * Shared by both entry points, so each check-then-update on starts and resolved happens as one
   * unit.
   */
  private val lock = Any()
  /**
   * Open intervals: requests seen but not yet resolved. An entry leaves when its request resolves
   * or when its turn finishes.
   */
  private val starts = HashMap<ElicitationKey, ElicitationStart>()
  /**
   * Keys already logged. Later request, resolution or unsupported reports for them are ignored
   * until the turn is cleared.
   */
  private val resolved = HashSet<ElicitationKey>()

  override fun eventsAppended(context: AcpOperationContext, result: AcpSessionEventAppendResult) {
    for (event in result.appended) {
      // Each event gets its own try, so one failing event only logs a warning and the rest of the
      // batch is still recorded. Control-flow exceptions are rethrown instead of logged.
      runCatching {
        synchronized(lock) { record(event) }
      }.onFailure { failure ->
        failure.rethrowControlFlowException()
        LOG.warn("Failed to report the elicitation telemetry of '${event.envelope.type}'", failure)
      }
    }
  }

  override fun reportUnsupported(requestId: String, subagentSessionId: String?, turnId: String?) {
    // Without a turn id no key can be built, so nothing is reported.
    val reportedTurnId = turnId ?: return
    runCatching {
      synchronized(lock) {
        val key = ElicitationKey(requestId, reportedTurnId)
        // A key with an open interval, or one already logged, is left to the event path. Because
        // runCatching and synchronized are inline, this return leaves the whole method.
        if (key in starts || key in resolved) return
        val context = telemetryContext(requestId, subagentSessionId, reportedTurnId) ?: return
        // Marking the key resolved here stops a later request event for it from opening an
        // interval.
        resolved.add(key)
        // Counts and duration are zero because no form facts or timer exist for this request.
        AgentTelemetry.logElicitationResolved(
          context = context,
          outcome = AgentElicitationOutcome.UNSUPPORTED,
          resolvedBy = AgentElicitationResolvedBy.RUNTIME,
          kind = AgentElicitationFormKind.COMPOSITE,
          fieldsCount = 0,
          optionsCount = 0,
          durationMillis = 0,
        )
      }
    }.onFailure { failure ->
      failure.rethrowControlFlowException()
      LOG.warn("Failed to report unsupported elicitation telemetry", failure)
    }
  }

  /**
   * Records only durable ACP facts.
   */
  private fun record(event: AcpSessionAppendedEvent) {
    // Events carrying a recording mode are skipped and never open or close telemetry intervals.
    if (event.draft.payload["recordingMode"] != null) return
    when (event.envelope.type) {
      SessionEventType.ElicitationRequested -> start(event)
      SessionEventType.ElicitationResolved -> finish(event)
      SessionEventType.PromptTurnFinished -> clearTurn(event.envelope.turnId)
      else -> Unit
    }
  }

  /** Opens an elicitation interval; duplicate request facts keep the first interval. */
  private fun start(event: AcpSessionAppendedEvent) {
    // The id is read from requestId first, then from id. Empty strings count as missing, so
    // {"requestId":"","id":"r1"} yields "r1".
    val requestId = text(event.draft.payload, REQUEST_ID_KEY) ?: text(event.draft.payload, ID_KEY) ?: return
    val turnId = event.envelope.turnId ?: return
    val key = ElicitationKey(requestId, turnId)
    // A request for a key already logged in this turn is not reopened.
    if (key in resolved) return
    val context = telemetryContext(
      elicitationId = requestId,
      subagentSessionId = text(event.draft.payload, SUBAGENT_SESSION_ID_KEY),
      turnId = turnId,
    ) ?: return
    // putIfAbsent keeps the first start, so a duplicate request does not reset the timer.
    starts.putIfAbsent(
      key,
      ElicitationStart(
        context = context,
        facts = AgentElicitationFormFacts.fromPayload(event.draft.payload),
        timer = AgentTelemetryLifecycleTimer(emptyList(), clock),
      ),
    )
  }

  /** Closes the interval and attributes runtime cleanup separately from user submit/decline. */
  private fun finish(event: AcpSessionAppendedEvent) {
    // Resolutions are matched by the requestId field only.
    val requestId = text(event.draft.payload, REQUEST_ID_KEY) ?: return
    val turnId = event.envelope.turnId ?: return
    // If the status maps to no outcome, the event is skipped and the interval stays open.
    val outcome = AgentElicitationOutcome.fromStatus(text(event.draft.payload, STATUS_KEY)) ?: return
    val key = ElicitationKey(requestId, turnId)
    // A resolution with no open interval, for example after its turn was cleared or a repeated
    // resolution, is not logged.
    val start = starts.remove(key) ?: return
    // resolved.add returns false when the key is already present, which prevents a second log.
    if (!resolved.add(key)) return
    AgentTelemetry.logElicitationResolved(
      context = start.context,
      outcome = outcome,
      resolvedBy = if (event.envelope.source == EventSource.User) {
        AgentElicitationResolvedBy.USER
      } else {
        AgentElicitationResolvedBy.RUNTIME
      },
      kind = start.facts.kind,
      fieldsCount = start.facts.fieldsCount,
      optionsCount = start.facts.optionsCount,
      durationMillis = start.timer.finish() ?: 0,
    )
  }

  /** Prompt completion clears the turn's pending and resolved requests. */
  private fun clearTurn(turnId: String?) {
    val reportedTurnId = turnId ?: return
    // After this, a repeated request for the cleared turn can open a new interval.
    starts.keys.removeIf { it.turnId == reportedTurnId }
    resolved.removeIf { it.turnId == reportedTurnId }
  }

  private fun telemetryContext(
    elicitationId: String,
    subagentSessionId: String?,
    turnId: String,
  ): AgentElicitationTelemetryContext? {
    // With no subagent session id the root session's telemetry id is used, otherwise the
    // subagent's. If either is null, no context is built and the caller reports nothing.
    val sessionId = (if (subagentSessionId == null) sessionTelemetryId() else subagents.telemetryId(subagentSessionId))
                    ?: return null
    // Every id is wrapped in AgentTelemetryAnonymizedId before it is logged.
    return AgentElicitationTelemetryContext(
      elicitationId = AgentTelemetryAnonymizedId(elicitationId),
      agentSessionId = AgentTelemetryAnonymizedId(sessionId),
      turnId = AgentTelemetryAnonymizedId(turnId),
      agentId = reportableAgentId(),
      isCloud = isCloud,
    )
  }

  /**
   * Yields null when the key is absent, holds a non-primitive, holds JSON null or holds an empty
   * string.
   */
  private fun text(payload: JsonObject, key: String) =
    (payload[key] as? JsonPrimitive)?.contentOrNull?.takeIf(String::isNotEmpty)

  /**
   * The same request id in different turns is tracked as separate elicitations.
   */
  private data class ElicitationKey(val requestId: String, val turnId: String)

  /**
   * Captured when the request is seen and read back when it resolves.
   */
  private class ElicitationStart(
    @JvmField val context: AgentElicitationTelemetryContext,
    @JvmField val facts: AgentElicitationFormFacts,
    @JvmField val timer: AgentTelemetryLifecycleTimer<Unit>,
  )

  private companion object {
    val LOG = Logger.getInstance(AcpElicitationTelemetryObserver::class.java)
    // JSON payload field names read from event drafts.
    const val REQUEST_ID_KEY = "requestId"
    const val ID_KEY = "id"
    const val SUBAGENT_SESSION_ID_KEY = "subagentSessionId"
    const val STATUS_KEY = "status"
  }
}
