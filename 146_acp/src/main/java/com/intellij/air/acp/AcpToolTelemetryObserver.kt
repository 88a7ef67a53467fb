/*
 * Turns appended session events into telemetry about tool calls and permission prompts. Tool-call
 * updates open a timed lifecycle per call id, refine its tool kind and executable, and report the
 * call once a terminal status arrives. Approval requests and resolutions time each permission
 * wait, report it, and store the decision per tool call so that the tool's reported duration
 * leaves out that wait. A finished prompt turn, or a subagent reaching a terminal state, reports
 * its still-open calls as cancelled or failed and marks the turn or subagent finished so later
 * events for it are dropped. All of this state sits in plain maps guarded by one lock taken per
 * event.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventAppendObserver
import com.intellij.air.acp.events.reportLiveAppends
import com.intellij.air.acp.models.AcpSessionAppendedEvent
import com.intellij.air.acp.models.AcpSessionEventAppendResult
import com.intellij.air.backend.session.runtime.statistics.AgentCommandExecutable
import com.intellij.air.backend.session.runtime.statistics.AgentCommandPermissionDecision
import com.intellij.air.backend.session.runtime.statistics.AgentCommandResult
import com.intellij.air.backend.session.runtime.statistics.AgentPermissionOptionKind
import com.intellij.air.backend.session.runtime.statistics.AgentPermissionOutcome
import com.intellij.air.backend.session.runtime.statistics.AgentPermissionResolvedBy
import com.intellij.air.backend.session.runtime.statistics.AgentRuntimeTelemetry
import com.intellij.air.backend.session.runtime.statistics.AgentSubagentTelemetryIds
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetryToolKind
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetryToolKindState
import com.intellij.air.backend.session.runtime.statistics.AgentToolTelemetryContext
import com.intellij.air.shared.core.statistics.AgentTelemetryAnonymizedId
import com.intellij.air.shared.core.statistics.AgentTelemetryLifecycleTimer
import com.intellij.air.shared.core.statistics.AgentTelemetryMonotonicClock
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionId
import com.intellij.air.shared.core.statistics.AgentTelemetrySignalSource
import com.intellij.air.shared.session.AgentInteractionSurfaceKind
import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.SessionApprovalSubject
import com.intellij.air.shared.session.events.SessionEventPayload
import com.intellij.air.shared.session.events.SessionEventType
import com.intellij.air.shared.session.events.SessionInteractionEventCodec
import com.intellij.air.shared.session.events.SessionRawMessageEventCodec
import com.intellij.air.shared.session.events.SessionSubagentState
import com.intellij.air.shared.session.events.SessionTurnEndPhase
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import org.jetbrains.annotations.ApiStatus
import java.util.Locale

@ApiStatus.Internal
internal class AcpToolTelemetryObserver(
  private val sessionTelemetryId: () -> AgentTelemetrySessionId?,
  private val subagents: AgentSubagentTelemetryIds,
  private val reportableAgentId: () -> String,
  private val isCloud: () -> Boolean = { false },
  private val clock: AgentTelemetryMonotonicClock = AgentTelemetryMonotonicClock.SYSTEM,
) : AcpSessionEventAppendObserver {
  // Guards every map and field below, because each event is recorded inside synchronized(lock).
  private val lock = Any()
  // Open tool calls by tool call id, kept from the first accepted update until the call is
  // reported or its turn is cleared.
  private val toolLifecycles = HashMap<String, ToolLifecycle>()
  // Tool call id to the turn id of an already reported call, so a repeated terminal update or a
  // late update cannot report or reopen the same call again.
  private val finishedToolCalls = HashMap<String, String?>()
  // Main-agent events carrying this turn id are treated as late and ignored by the tool paths.
  private var lastFinishedTurnId: String? = null
  // Subagent session ids that reached a terminal state; their later tool events are treated as
  // late.
  private val finishedSubagents = HashSet<String>()
  // Pending approvals keyed by approvalKey; putIfAbsent keeps the first timer when a request is
  // repeated.
  private val approvalStarts = HashMap<String, ApprovalStart>()
  // Permission outcome per tool call, read and removed by reportTool to pick the decision and
  // subtract the wait.
  private val permissionDecisions = HashMap<String, PermissionDecisionState>()

  // The lock is taken once for each event that reportLiveAppends passes to the callback.
  override fun eventsAppended(context: AcpOperationContext, result: AcpSessionEventAppendResult) {
    reportLiveAppends(result, LOG, "tool") { event ->
      synchronized(lock) {
        record(event)
      }
    }
  }

  // Routes by event type; PromptTurnFinished and TurnEnded share finishTurn, which tells them
  // apart, and other types are ignored.
  private fun record(event: AcpSessionAppendedEvent) {
    when (event.envelope.type) {
      SessionEventType.ToolCallUpdated -> updateRawTool(event)
      SessionEventType.ApprovalRequested -> startApproval(event)
      SessionEventType.ApprovalResolved -> finishApproval(event)
      SessionEventType.PromptTurnFinished,
      SessionEventType.TurnEnded,
        -> finishTurn(event)
      SessionEventType.SubagentFinished -> finishSubagent(event)
      else -> Unit
    }
  }

  private fun startTool(event: AcpSessionAppendedEvent) {
    if (isLate(event)) return
    val toolCallId = toolCallId(event) ?: return
    // A call that was already reported is never reopened by later updates.
    if (finishedToolCalls.containsKey(toolCallId)) return
    val lifecycle = toolLifecycles.getOrPut(toolCallId) {
      ToolLifecycle(AgentTelemetryLifecycleTimer(emptyList(), clock), toolContext(event, toolCallId), event.envelope.turnId, text(event.draft.payload, SUBAGENT_SESSION_ID_KEY))
    }
    // An early update without a turn id or session telemetry id leaves the context null, so a
    // later update gets the chance to fill it in.
    if (lifecycle.context == null) {
      lifecycle.context = toolContext(event, toolCallId)
    }
  }

  // Every tool update first goes through startTool, so the lifecycle exists before its kind and
  // executable are refined; for a late or already finished call the lifecycle is absent and the
  // safe calls do nothing.
  private fun updateRawTool(event: AcpSessionAppendedEvent) {
    val toolCallId = toolCallId(event) ?: return
    startTool(event)
    val lifecycle = toolLifecycles[toolCallId]
    lifecycle?.kind?.update(event.draft.payload)
    val command = rawCommand(event)
    if (command != null) {
      lifecycle?.executable = AgentCommandExecutable.fromCommand(command)
    }
    // Status is compared in upper case, so "completed" and "Completed" both end the call.
    val status = text(event.draft.payload, STATUS_KEY)?.uppercase(Locale.ROOT)
    if (status in TERMINAL_TOOL_STATUSES) {
      finishTool(event)
    }
  }

  // Only a non-empty string command under rawInput counts; anything else leaves the executable
  // unchanged.
  private fun rawCommand(event: AcpSessionAppendedEvent): String? {
    val rawInput = event.draft.payload[RAW_INPUT_KEY] as? JsonObject ?: return null
    return (rawInput[COMMAND_KEY] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() }
  }

  private fun finishTool(event: AcpSessionAppendedEvent) {
    if (isLate(event)) return
    val status = text(event.draft.payload, STATUS_KEY)
    val upper = status?.uppercase(Locale.ROOT)
    // PENDING or IN_PROGRESS, in any case, goes back to startTool instead of being reported.
    if (upper in NON_TERMINAL_TOOL_STATUSES) {
      // A non-terminal status keeps the tool call open instead of reporting it.
      startTool(event)
      return
    }
    val toolCallId = toolCallId(event) ?: return
    val result = AgentCommandResult.fromStatus(status)
    reportTool(event, toolCallId, result)
  }

  // Reports a tool call once, with the executable and kind gathered so far and OTHER or
  // NOT_REQUIRED as fallbacks.
  private fun reportTool(event: AcpSessionAppendedEvent, toolCallId: String, result: AgentCommandResult) {
    if (finishedToolCalls.containsKey(toolCallId)) return
    val lifecycle = toolLifecycles[toolCallId]
    // If neither the stored lifecycle nor this event yields a context, nothing is reported and the
    // lifecycle is left in place.
    val context = lifecycle?.context ?: toolContext(event, toolCallId) ?: return
    toolLifecycles -= toolCallId
    val permission = permissionDecisions.remove(toolCallId)
    val rawDurationMs = lifecycle?.timer?.finish() ?: 0L
    // Time spent waiting for permission is subtracted from the tool's elapsed time; for example,
    // 5000 ms with 1200 ms of approval gives 3800 ms, and a missing lifecycle gives 0.
    val durationMs = excluding(rawDurationMs, permission?.durationMs)
    AgentRuntimeTelemetry.getInstance().logCommandFinished(
      context,
      lifecycle?.executable ?: AgentCommandExecutable.OTHER,
      lifecycle?.kind?.value ?: AgentTelemetryToolKind.OTHER,
      permission?.decision ?: AgentCommandPermissionDecision.NOT_REQUIRED,
      result,
      durationMs,
    )
    // The turn id stored here lets clearTurn drop this record when that turn finishes.
    finishedToolCalls[toolCallId] = lifecycle?.turnId ?: event.envelope.turnId
  }

  // Starts timing a permission prompt; the tool kind comes from the open lifecycle, then the
  // event, then OTHER.
  private fun startApproval(event: AcpSessionAppendedEvent) {
    val toolCallId = toolCallId(event) ?: return
    val payload = SessionInteractionEventCodec.decodeApprovalRequested(SessionEventPayload.fromJson(event.draft.payload))
    approvalStarts.putIfAbsent(
      approvalKey(payload.subject, toolCallId),
      ApprovalStart(
        timer = AgentTelemetryLifecycleTimer(emptyList(), clock),
        context = toolContext(event, toolCallId),
        toolKind = toolLifecycles[toolCallId]?.kind?.value ?: event.toolKind ?: AgentTelemetryToolKind.OTHER,
        optionKinds = AgentPermissionOptionKind.byOptionId(payload.options.map { it.id to it.kind }),
      ),
    )
  }

  // Ends a permission prompt: it works even without a matching request (duration 0, tool kind
  // OTHER) as long as a context can be built from this event.
  private fun finishApproval(event: AcpSessionAppendedEvent) {
    val toolCallId = toolCallId(event) ?: return
    val payload = SessionInteractionEventCodec.decodeApprovalResolved(SessionEventPayload.fromJson(event.draft.payload))
    val start = approvalStarts.remove(approvalKey(payload.subject, toolCallId))
    val context = start?.context ?: toolContext(event, toolCallId) ?: return
    val outcome = AgentPermissionOutcome.fromDecision(payload.decision?.wireName)
    // An empty or missing selected option id, or a resolution without a stored request, gives no
    // option kind.
    val optionKind = payload.selectedOptionId
      ?.takeIf { it.isNotEmpty() }
      ?.let { start?.optionKinds?.get(it) }
    val durationMs = start?.timer?.finish() ?: 0L
    val previousDecision = permissionDecisions[toolCallId]
    // Approval waits for one tool call add up; waits of 300 ms and 700 ms store 1000 ms, and the
    // latest outcome wins.
    permissionDecisions[toolCallId] = PermissionDecisionState(
      decision = outcome.commandDecision,
      durationMs = (previousDecision?.durationMs ?: 0L) + durationMs,
      turnId = event.envelope.turnId ?: previousDecision?.turnId,
    )
    AgentRuntimeTelemetry.getInstance().logPermissionResolved(
      context = context,
      toolKind = start?.toolKind ?: AgentTelemetryToolKind.OTHER,
      outcome = outcome,
      optionKind = optionKind,
      resolvedBy = if (event.envelope.source == EventSource.User) AgentPermissionResolvedBy.USER else AgentPermissionResolvedBy.RUNTIME,
      durationMs = durationMs,
      originClient = payload.originClient,
    )
  }

  // TurnEnded never reports calls; a Paused end of the most recently finished turn clears
  // lastFinishedTurnId so that turn's events are tracked again.
  private fun finishTurn(event: AcpSessionAppendedEvent) {
    val turnId = event.envelope.turnId ?: return
    if (event.envelope.type == SessionEventType.TurnEnded) {
      val turnEnd = SessionRawMessageEventCodec.decodeTurnEnded(SessionEventPayload.fromJson(event.draft.payload))
      if (turnEnd.phase == SessionTurnEndPhase.Paused && turnId == lastFinishedTurnId) lastFinishedTurnId = null
      return
    }
    val outcome = text(event.draft.payload, "outcome")?.uppercase(Locale.ROOT)
    // Outcome is upper-cased, so "userStopped" matches USERSTOPPED and becomes CANCELLED; any
    // other or missing outcome becomes FAILURE.
    val result = if (outcome in CANCELLED_TURN_OUTCOMES) AgentCommandResult.CANCELLED else AgentCommandResult.FAILURE
    // Only main-agent calls of this turn are closed here; subagent calls wait for finishSubagent.
    val calls = toolLifecycles.filterValues { it.turnId == turnId && it.subagentId == null }.keys.toList()
    for (toolCallId in calls) {
      reportTool(event, toolCallId, result)
    }
    clearTurn(turnId)
    lastFinishedTurnId = turnId
  }

  private fun finishSubagent(event: AcpSessionAppendedEvent) {
    val subagentId = text(event.draft.payload, SUBAGENT_SESSION_ID_KEY) ?: return
    val state = SessionSubagentState.fromWireName(text(event.draft.payload, STATE_KEY))
    // An unknown state or a non-terminal state leaves the subagent's calls open.
    if (state?.isTerminal != true) return
    val result = if (state == SessionSubagentState.Cancelled) AgentCommandResult.CANCELLED else AgentCommandResult.FAILURE
    val calls = toolLifecycles.filterValues { it.subagentId == subagentId }.keys.toList()
    for (toolCallId in calls) {
      reportTool(event, toolCallId, result)
    }
    finishedSubagents += subagentId
  }

  // Main-agent events with no turn id are never late; subagent events are judged only by the
  // subagent's own finished state.
  private fun isLate(event: AcpSessionAppendedEvent): Boolean {
    val subagentId = text(event.draft.payload, SUBAGENT_SESSION_ID_KEY)
    if (subagentId == null) {
      return event.envelope.turnId != null && event.envelope.turnId == lastFinishedTurnId
    } else {
      return subagentId in finishedSubagents
    }
  }

  // Drops main-agent lifecycles, reported-call records, approval starts and permission decisions
  // of the turn, plus entries that carry no turn at all.
  private fun clearTurn(turnId: String?) {
    turnId ?: return
    toolLifecycles.entries.removeIf { it.value.subagentId == null && (it.value.turnId == turnId || it.value.turnId == null) }
    finishedToolCalls.entries.removeIf { it.value == turnId || it.value == null }
    approvalStarts.entries.removeIf {
      val entryTurnId = it.value.context?.turnId?.raw
      entryTurnId == turnId || entryTurnId == null
    }
    permissionDecisions.entries.removeIf { it.value.turnId == turnId || it.value.turnId == null }
  }

  // Returns null when the event has no turn id or its session maps to no telemetry id; subagent
  // events use the subagent's telemetry id instead of the session's.
  private fun toolContext(event: AcpSessionAppendedEvent, toolCallId: String): AgentToolTelemetryContext? {
    val turnId = event.envelope.turnId ?: return null
    val subagentId = text(event.draft.payload, SUBAGENT_SESSION_ID_KEY)
    val mappedSessionId = if (subagentId == null) sessionTelemetryId() else subagents.telemetryId(subagentId)
    return AgentToolTelemetryContext(
      toolCallId = AgentTelemetryAnonymizedId(toolCallId),
      sessionId = mappedSessionId?.anonymized ?: return null,
      turnId = AgentTelemetryAnonymizedId(turnId),
      agentId = reportableAgentId(),
      interactionSurface = AgentInteractionSurfaceKind.NATIVE,
      eventSource = AgentTelemetrySignalSource.ACP,
      isCloud = isCloud(),
    )
  }

  private fun toolCallId(event: AcpSessionAppendedEvent): String? = text(event.draft.payload, TOOL_CALL_ID_KEY)

  // A non-empty approval id keeps several prompts for one tool call apart; otherwise the tool call
  // id is the key.
  private fun approvalKey(subject: SessionApprovalSubject, toolCallId: String): String {
    return subject.approvalId?.takeIf(String::isNotEmpty) ?: toolCallId
  }

  // Missing keys, non-primitive values, JSON null and empty strings all read as null.
  private fun text(payload: JsonObject, key: String): String? {
    val primitive = payload[key] as? JsonPrimitive ?: return null
    return primitive.contentOrNull?.takeIf(String::isNotEmpty)
  }

  // Never negative: 800 ms of tool time with 1200 ms of approval gives 0.
  private fun excluding(value: Long, durationMs: Long?): Long = (value - durationMs.orZero()).coerceAtLeast(0)

  private fun Long?.orZero(): Long = this ?: 0L

  // Turn and subagent ids are fixed from the first accepted update, while context and executable
  // may be filled in later.
  private class ToolLifecycle(
    @JvmField val timer: AgentTelemetryLifecycleTimer<Unit>,
    @JvmField var context: AgentToolTelemetryContext?,
    @JvmField val turnId: String?,
    @JvmField val subagentId: String?,
    @JvmField val kind: AgentTelemetryToolKindState = AgentTelemetryToolKindState(),
    @JvmField var executable: AgentCommandExecutable = AgentCommandExecutable.OTHER,
  )

  // Context may be null when the request event lacked a turn id or session mapping; clearTurn then
  // drops it with any turn.
  private class ApprovalStart(
    @JvmField val timer: AgentTelemetryLifecycleTimer<Unit>,
    @JvmField val context: AgentToolTelemetryContext?,
    @JvmField val toolKind: AgentTelemetryToolKind,
    @JvmField val optionKinds: Map<String, AgentPermissionOptionKind?>,
  )

  // Turn id decides which finished turn removes this decision in clearTurn.
  private class PermissionDecisionState(
    @JvmField val decision: AgentCommandPermissionDecision,
    @JvmField val durationMs: Long,
    @JvmField val turnId: String?,
  )

  private companion object {
    val LOG: Logger = logger<AcpToolTelemetryObserver>()
    const val TOOL_CALL_ID_KEY: String = "toolCallId"
    const val SUBAGENT_SESSION_ID_KEY: String = "subagentSessionId"
    const val COMMAND_KEY: String = "command"
    const val RAW_INPUT_KEY: String = "rawInput"
    const val STATUS_KEY: String = "status"
    const val STATE_KEY: String = "state"
    /**
     * Compared with the upper-cased turn outcome; every other value counts as a failure.
     */
    val CANCELLED_TURN_OUTCOMES: Set<String> = setOf("CANCELLED", "STOPPED", "USERSTOPPED")
    // Tool statuses that keep a tool call open; updates with them are still used to classify the tool.
    val NON_TERMINAL_TOOL_STATUSES: Set<String> = setOf("PENDING", "IN_PROGRESS")
    /**
     * Compared with the upper-cased tool status; these end the call and pass the status to
     * AgentCommandResult.fromStatus.
     */
    val TERMINAL_TOOL_STATUSES: Set<String> = setOf("COMPLETED", "FAILED", "CANCELLED")
  }
}
