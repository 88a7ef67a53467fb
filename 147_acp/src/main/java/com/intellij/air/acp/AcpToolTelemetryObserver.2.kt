/*
 * Turns appended session events into tool-call and approval telemetry. Each event passes under one
 * lock to a handler chosen by its event type, and the handlers share four maps keyed by tool-call
 * or approval id. A tool call is reported once through AgentTelemetry.logCommandFinished, and each
 * resolved approval through logPermissionResolved. Approval time is subtracted from a command only
 * if the approval resolves before the tool finishes. Ids already reported are not reported again
 * until a finished prompt turn clears the stored state.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventAppendObserver
import com.intellij.air.acp.models.AcpSessionAppendedEvent
import com.intellij.air.acp.models.AcpSessionEventAppendResult
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.runtime.statistics.AgentCommandExecutable
import com.intellij.air.backend.session.runtime.statistics.AgentCommandPermissionDecision
import com.intellij.air.backend.session.runtime.statistics.AgentCommandResult
import com.intellij.air.backend.session.runtime.statistics.AgentPermissionOptionKind
import com.intellij.air.backend.session.runtime.statistics.AgentPermissionOutcome
import com.intellij.air.backend.session.runtime.statistics.AgentPermissionResolvedBy
import com.intellij.air.backend.session.runtime.statistics.AgentPermissionToolKind
import com.intellij.air.backend.session.runtime.statistics.AgentSubagentTelemetryIds
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetry
import com.intellij.air.backend.session.runtime.statistics.AgentToolTelemetryContext
import com.intellij.air.shared.core.statistics.AgentTelemetryAnonymizedId
import com.intellij.air.shared.core.statistics.AgentTelemetryLifecycleTimer
import com.intellij.air.shared.core.statistics.AgentTelemetryMonotonicClock
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Reports tool-call and permission-approval durations to agent telemetry.
 *
 * A tool-call lifecycle starts at the first tool snapshot and closes at a terminal transition.
 * Time spent waiting for approvals is tracked per tool call and excluded from the reported command duration.
 */
internal class AcpToolTelemetryObserver(
  private val sessionTelemetryId: () -> String,
  private val subagents: AgentSubagentTelemetryIds,
  private val reportableAgentId: () -> String?,
  private val clock: AgentTelemetryMonotonicClock = AgentTelemetryMonotonicClock.SYSTEM,
  private val isCloud: Boolean = false,
) : AcpSessionEventAppendObserver {
  /**
   * Monitor for the four maps below; record, the only code that touches them, always runs inside
   * synchronized(lock).
   */
  private val lock = Any()
  /**
   * Open tool calls keyed by tool-call id, holding the timer started at the first event seen for
   * that id.
   */
  private val toolLifecycles = HashMap<String, ToolLifecycle>()
  /**
   * Tool-call ids already reported, mapped to their turn id, so a terminal snapshot followed by a
   * finished event logs only once.
   */
  private val finishedToolCalls = HashMap<String, String?>()
  /**
   * Pending approvals keyed by approval id, or by tool-call id when the payload carries no
   * approval id.
   */
  private val approvalStarts = HashMap<String, ApprovalStart>()
  /**
   * Approval outcome and summed wait per tool-call id, consumed when that tool finishes.
   */
  private val permissionDecisions = HashMap<String, PermissionDecisionState>()

  override fun eventsAppended(context: AcpOperationContext, result: AcpSessionEventAppendResult) {
    // Events are recorded one at a time, so a failure on one event is logged and the rest of the
    // batch is still processed.
    result.appended.forEach { event ->
      try {
        synchronized(lock) { record(event) }
      }
      catch (error: Throwable) {
        // Control-flow exceptions such as cancellation propagate; any other error only produces a
        // warning.
        rethrowControlFlowException(error)
        LOG.warn("Failed to report the tool telemetry of '${event.envelope.type}'", error)
      }
    }
  }

  private fun record(event: AcpSessionAppendedEvent) {
    // Any event whose payload has a recordingMode entry is ignored entirely.
    if (event.draft.payload["recordingMode"] != null) return
    when (event.envelope.type) {
      SessionEventType.CommandStarted,
      SessionEventType.ToolCallStarted -> startTool(event)

      SessionEventType.CommandFinished,
      SessionEventType.ToolCallFinished -> finishTool(event)

      SessionEventType.FilesViewed,
      SessionEventType.McpCallUpdated,
      SessionEventType.McpCallObserved,
      SessionEventType.DiffReady -> updateToolSnapshot(event)

      SessionEventType.ApprovalRequested -> startApproval(event)
      SessionEventType.ApprovalResolved -> finishApproval(event)
      SessionEventType.PromptTurnFinished -> clearTurn(event.envelope.turnId)
      else -> {}
    }
  }

  private fun startTool(event: AcpSessionAppendedEvent) {
    val id = toolCallId(event) ?: return
    // A finished id cannot open a new lifecycle, so late snapshots do not produce a second report.
    if (id in finishedToolCalls) return
    // getOrPut keeps the first timer, so repeated starts and snapshots do not reset the measured
    // duration.
    val lifecycle = toolLifecycles.getOrPut(id) {
      ToolLifecycle(timer = AgentTelemetryLifecycleTimer(emptyList(), clock), context = toolContext(event, id), turnId = event.envelope.turnId)
    }
    // The context is null when the first event lacked a turn id or session id, and a later event
    // can fill it in.
    lifecycle.context = lifecycle.context ?: toolContext(event, id)
    text(event.draft.payload, COMMAND_KEY)?.let { lifecycle.executable = AgentCommandExecutable.fromCommand(it) }
    event.toolKind?.toTelemetryToolKind()?.let { lifecycle.toolKind = it }
  }

  private fun updateToolSnapshot(event: AcpSessionAppendedEvent) {
    startTool(event)
    val status = text(event.draft.payload, STATUS_KEY)?.uppercase()
    // A status of "completed" is uppercased to COMPLETED, which matches TERMINAL_TOOL_STATUSES and
    // closes the tool call.
    if (status in TERMINAL_TOOL_STATUSES) finishTool(event)
  }

  private fun finishTool(event: AcpSessionAppendedEvent) {
    val id = toolCallId(event) ?: return
    if (id in finishedToolCalls) return
    val lifecycle = toolLifecycles[id]
    // With no lifecycle and no buildable context, the method returns without logging or marking
    // the id finished.
    val context = lifecycle?.context ?: toolContext(event, id) ?: return
    toolLifecycles.remove(id)
    val permission = permissionDecisions.remove(id)
    // For example, a 5000 ms timer minus 1200 ms of approvals gives 3800; a finish with no prior
    // lifecycle reports 0.
    val duration = lifecycle?.timer?.finish().orZero() excluding permission?.durationMs
    val decision = permission?.decision ?: AgentCommandPermissionDecision.NOT_REQUIRED
    // Tool kind is taken from this event first, then from the lifecycle, then OTHER.
    val toolKind = event.toolKind?.toTelemetryToolKind() ?: lifecycle?.toolKind ?: AgentPermissionToolKind.OTHER
    AgentTelemetry.logCommandFinished(
      toolCallContext = context,
      executableName = lifecycle?.executable ?: AgentCommandExecutable.OTHER,
      kind = toolKind,
      permissionDecision = decision,
      commandResult = AgentCommandResult.fromStatus(text(event.draft.payload, STATUS_KEY)),
      durationMs = duration,
    )
    finishedToolCalls[id] = event.envelope.turnId
  }

  private fun startApproval(event: AcpSessionAppendedEvent) {
    val id = toolCallId(event) ?: return
    val approvalId = approvalKey(event, id)
    // An option is kept only if it is a JSON object with a non-empty id and a kind that fromRaw
    // recognises.
    val options = (event.draft.payload[OPTIONS_KEY] as? JsonArray).orEmpty().mapNotNull { item ->
      val option = item as? JsonObject ?: return@mapNotNull null
      val optionId = text(option, ID_KEY) ?: return@mapNotNull null
      optionId to (AgentPermissionOptionKind.fromRaw(text(option, KIND_KEY)) ?: return@mapNotNull null)
    }.toMap()
    val start = ApprovalStart(
      timer = AgentTelemetryLifecycleTimer(emptyList(), clock),
      context = toolContext(event, id),
      toolKind = event.toolKind?.toTelemetryToolKind() ?: AgentPermissionToolKind.OTHER,
      optionKinds = options,
    )
    // putIfAbsent keeps the first request's timer when the same approval is requested again.
    approvalStarts.putIfAbsent(approvalId, start)
  }

  private fun finishApproval(event: AcpSessionAppendedEvent) {
    val id = toolCallId(event) ?: return
    val start = approvalStarts.remove(approvalKey(event, id))
    val context = start?.context ?: toolContext(event, id) ?: return
    val outcome = AgentPermissionOutcome.fromDecision(text(event.draft.payload, DECISION_KEY))
    // The selected option's kind comes from the options stored at request time, so it is null when
    // no start was recorded.
    val optionKind = text(event.draft.payload, SELECTED_OPTION_ID_KEY)?.let { start?.optionKinds?.get(it) }
    val duration = start?.timer?.finish().orZero()
    val toolKind = start?.toolKind ?: AgentPermissionToolKind.OTHER
    val previous = permissionDecisions[id]
    // Waits add up across approvals of one tool call (800 ms and 400 ms give 1200 ms), and the
    // latest outcome replaces the decision.
    permissionDecisions[id] = PermissionDecisionState(
      decision = outcome.commandDecision,
      durationMs = previous?.durationMs.orZero() + duration,
      turnId = event.envelope.turnId ?: previous?.turnId,
    )
    AgentTelemetry.logPermissionResolved(
      toolCallContext = context,
      toolKind = toolKind,
      decision = outcome,
      optionKind = optionKind,
      resolvedBy = if (event.envelope.source == EventSource.User) AgentPermissionResolvedBy.USER else AgentPermissionResolvedBy.RUNTIME,
      durationMs = duration,
    )
  }

  private fun clearTurn(turnId: String?) {
    if (turnId == null) return
    // Entries with a null turn id are also dropped, because no turn id ever matches them.
    toolLifecycles.entries.removeIf { it.value.turnId == turnId || it.value.turnId == null }
    finishedToolCalls.entries.removeIf { it.value == turnId || it.value == null }
    // Approvals are matched by the raw turn id inside their context, and an approval whose context
    // is null is always removed.
    approvalStarts.entries.removeIf { it.value.context?.turnId?.raw == turnId || it.value.context?.turnId?.raw == null }
    permissionDecisions.entries.removeIf { it.value.turnId == turnId || it.value.turnId == null }
  }

  private fun toolContext(event: AcpSessionAppendedEvent, toolCallId: String): AgentToolTelemetryContext? {
    // Returns null without a turn id, or when the subagent id from the payload has no telemetry id
    // in subagents.
    val turnId = event.envelope.turnId ?: return null
    val subagentId = text(event.draft.payload, SUBAGENT_SESSION_ID_KEY)
    val agentSessionId = if (subagentId == null) sessionTelemetryId() else subagents.telemetryId(subagentId)
    return AgentToolTelemetryContext(
      toolCallId = AgentTelemetryAnonymizedId(toolCallId),
      agentSessionId = AgentTelemetryAnonymizedId(agentSessionId ?: return null),
      turnId = AgentTelemetryAnonymizedId(turnId),
      agentId = reportableAgentId(),
      isCloud = isCloud,
    )
  }

  /**
   * Returns the first non-empty id among the four keys, checked in this order.
   */
  private fun toolCallId(event: AcpSessionAppendedEvent): String? =
    text(event.draft.payload, TOOL_CALL_ID_KEY)
    ?: text(event.draft.payload, TERMINAL_ID_KEY)
    ?: text(event.draft.payload, VIEW_FILES_ID_KEY)
    ?: text(event.draft.payload, MCP_RUN_ID_KEY)

  /**
   * Approval id if present, else the tool-call id, so a request and its resolution share a key.
   */
  private fun approvalKey(event: AcpSessionAppendedEvent, toolCallId: String): String = text(event.draft.payload, APPROVAL_ID_KEY) ?: toolCallId

  /**
   * Values that are missing, not primitives, JSON null or empty strings all yield null.
   */
  private fun text(obj: JsonObject, key: String): String? = (obj[key] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() }

  /**
   * Saturating subtraction so a lifecycle duration never goes negative.
   */
  private infix fun Long.excluding(phaseDurationMs: Long?): Long = (this - phaseDurationMs.orZero()).coerceAtLeast(0)

  private fun Long?.orZero(): Long = this ?: 0L

  /**
   * Mutable record of one open tool call; context, executable and toolKind may be refined by later
   * events.
   */
  private class ToolLifecycle(
    @JvmField val timer: AgentTelemetryLifecycleTimer<Unit>,
    @JvmField var context: AgentToolTelemetryContext?,
    @JvmField val turnId: String?,
    @JvmField var executable: AgentCommandExecutable = AgentCommandExecutable.OTHER,
    @JvmField var toolKind: AgentPermissionToolKind = AgentPermissionToolKind.OTHER,
  )

  /**
   * Snapshot of an approval request, with option ids mapped to kinds for the later resolution.
   */
  private class ApprovalStart(
    @JvmField val timer: AgentTelemetryLifecycleTimer<Unit>,
    @JvmField val context: AgentToolTelemetryContext?,
    @JvmField val toolKind: AgentPermissionToolKind,
    @JvmField val optionKinds: Map<String, AgentPermissionOptionKind>,
  )

  /**
   * The turnId lets clearTurn drop decisions whose tool call never finished.
   */
  private class PermissionDecisionState(
    @JvmField val decision: AgentCommandPermissionDecision,
    @JvmField val durationMs: Long,
    @JvmField val turnId: String?,
  )

  private companion object {
    val LOG = Logger.getInstance(AcpToolTelemetryObserver::class.java)
    const val TOOL_CALL_ID_KEY = "toolCallId"
    const val TERMINAL_ID_KEY = "terminalId"
    const val VIEW_FILES_ID_KEY = "viewFilesId"
    const val MCP_RUN_ID_KEY = "mcpRunId"
    const val SUBAGENT_SESSION_ID_KEY = "subagentSessionId"
    const val APPROVAL_ID_KEY = "approvalId"
    const val COMMAND_KEY = "command"
    const val STATUS_KEY = "status"
    const val KIND_KEY = "kind"
    const val OPTIONS_KEY = "options"
    const val ID_KEY = "id"
    const val DECISION_KEY = "decision"
    const val SELECTED_OPTION_ID_KEY = "selectedOptionId"
    /**
     * Compared against the status after uppercasing, so any letter case in the payload matches.
     */
    val TERMINAL_TOOL_STATUSES = setOf("COMPLETED", "FAILED", "CANCELLED")
  }
}
