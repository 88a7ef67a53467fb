/*
 * Turns subagent start and finish events appended to a parent session transcript into turn
 * lifecycle telemetry. eventsAppended passes each appended event to record, which skips payloads
 * holding a recordingMode entry and routes SubagentStarted to startRun and SubagentFinished to
 * finishRun. startRun opens a lifecycle tracker and keeps it in openRuns under the subagent
 * session id, and finishRun takes it back out and finishes it with the state read from the
 * payload. That map is the only link between a start and its finish, so a start must be appended
 * before its finish for anything to be reported.
 */
package com.intellij.air.acp

import com.intellij.air.acp.events.AcpSessionEventAppendObserver
import com.intellij.air.acp.models.AcpSessionAppendedEvent
import com.intellij.air.acp.models.AcpSessionEventAppendResult
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleTracker
import com.intellij.air.backend.session.runtime.statistics.AgentStartCapableOperation
import com.intellij.air.backend.session.runtime.statistics.AgentSubagentRunState
import com.intellij.air.backend.session.runtime.statistics.AgentSubagentTelemetryIds
import com.intellij.air.backend.session.runtime.statistics.AgentTargetKind
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetry
import com.intellij.air.backend.session.runtime.statistics.turnDimensions
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Derives the per-subagent turn measurements from the transcript appends of a parent run.
 * The run lifecycle lives on transcript events ([SessionEventType.SubagentStarted] /
 * [SessionEventType.SubagentFinished]).
 *
 * The run's final state comes from the event payload. A finish without a start is dropped.
 */
internal class AcpSubagentTurnTelemetryObserver(
  private val subagents: AgentSubagentTelemetryIds,
  private val agentId: () -> AgentId?,
  private val reportableAgentId: () -> String?,
  private val project: () -> Project,
  private val isCloud: Boolean = false,
) : AcpSessionEventAppendObserver {
  /**
   * startRun adds entries and finishRun removes them, so each open run is finished at most once.
   */
  private val openRuns = ConcurrentHashMap<String, AgentLifecycleTracker>()

  override fun eventsAppended(
    context: AcpOperationContext,
    result: AcpSessionEventAppendResult,
  ) {
    // Events are handled one at a time. A failure on one is logged and the loop goes on to the
    // next, but control-flow exceptions such as cancellation are rethrown first.
    for (event in result.appended) {
      // Best-effort, but never silent.
      runCatching { record(event) }.onFailure { failure ->
        failure.rethrowControlFlowException()
        LOG.warn("Failed to report the subagent telemetry of '${event.envelope.type}'", failure)
      }
    }
  }

  private fun record(event: AcpSessionAppendedEvent) {
    // Events carrying a recording mode are not reported.
    if (event.draft.payload["recordingMode"] != null) return
    // Events of any other type are ignored.
    when (event.envelope.type) {
      SessionEventType.SubagentStarted -> startRun(event)
      SessionEventType.SubagentFinished -> finishRun(event)
      else -> Unit
    }
  }

  private fun startRun(event: AcpSessionAppendedEvent) {
    // The run id is the subagent session id carried in the payload.
    val subagentId = event.draft.payload.text(SUBAGENT_SESSION_ID_KEY) ?: return
    // This runs before the turn-id check, so a start without a turn id still records the parent
    // link but opens no run.
    subagents.remember(subagentId = subagentId, parentSubagentId = event.draft.payload.text(PARENT_SUBAGENT_SESSION_ID_KEY))
    val turnId = event.envelope.turnId ?: return
    // computeIfAbsent keeps the first tracker when the same id starts twice, so a duplicate start
    // does not restart the measurement. The agentId, reportableAgentId and project suppliers are
    // called only when a new run is opened.
    openRuns.computeIfAbsent(subagentId) {
      // subagentId is already the storage key remembered above.
      AgentTelemetry.startLifecycle(
        operation = AgentStartCapableOperation.TURN,
        agentId = agentId(),
        launchedBy = AgentTargetKind.SUB_AGENT,
        dimensions = turnDimensions(subagents, subagentId, turnId, reportableAgentId()),
        project = project(),
        isCloud = isCloud,
      )
    }
  }

  private fun finishRun(event: AcpSessionAppendedEvent) {
    val subagentId = event.draft.payload.text(SUBAGENT_SESSION_ID_KEY) ?: return
    // A finish with no open run is dropped without a report. That covers runs never started, runs
    // started without a turn id, and runs already finished.
    val tracker = openRuns.remove(subagentId) ?: return
    val wireState = event.draft.payload.text(STATE_KEY)
    // A missing state key gives null here, as does a value that ofWire does not map. For example,
    // a payload without "state" logs 'null' and finishes the run as FAILED.
    val runState = wireState?.let { AgentSubagentRunState.ofWire(it) }
    if (runState == null) {
      // An unrecognized state is logged and reported as a failure.
      LOG.warn("The subagent run reported the unnamed terminal state '$wireState'. The turn reports a failure.")
    }
    val state = runState ?: AgentSubagentRunState.FAILED
    tracker.finish(state.result, state.failureReason)
  }

  private companion object {
    private val LOG = logger<AcpSubagentTurnTelemetryObserver>()
    private const val SUBAGENT_SESSION_ID_KEY = "subagentSessionId"
    private const val PARENT_SUBAGENT_SESSION_ID_KEY = "parentSubagentSessionId"
    private const val STATE_KEY = "state"
  }
}

/**
 * A missing key, JSON null, an object or array, or an empty string all give null. For example,
 * {"state": ""} gives null, while {"state": 3} gives "3".
 */
private fun JsonObject.text(key: String): String? {
  return (this[key] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() }
}
