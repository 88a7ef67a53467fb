package com.intellij.air.acp.trace

import com.agentclientprotocol.model.CreateElicitationRequest
import com.intellij.air.acp.AcpOperationContext
import com.intellij.air.acp.AcpUnsupportedElicitationTraceReporter
import com.intellij.air.acp.events.AcpSessionEventAppendObserver
import com.intellij.air.acp.isAirIdeMcpServerTitle
import com.intellij.air.acp.models.AcpSessionAppendedEvent
import com.intellij.air.acp.models.AcpSessionEventAppendResult
import com.intellij.air.backend.session.runtime.statistics.AgentTelemetryToolKind
import com.intellij.air.backend.session.runtime.statistics.AgentTrajectoryStep
import com.intellij.air.backend.session.runtime.statistics.AgentTrajectoryStepKind
import com.intellij.air.backend.session.runtime.statistics.AgentTrajectoryTraceRecorder
import com.intellij.air.backend.session.runtime.statistics.AgentTrajectoryTurnFacts
import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.SessionEvent
import com.intellij.air.shared.session.events.SessionEventType
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus

/**
 * Feeds the [AgentTrajectoryTraceRecorder] from appended and applied session events and from
 * unsupported elicitations. Failures while recording are logged rather than propagated, so a trace
 * fault does not disturb the event stream.
 */
@ApiStatus.Internal
class AcpTrajectoryTraceObserver(
  private val recorder: AgentTrajectoryTraceRecorder,
  private val positionSource: AcpTrajectoryTracePositionSource,
) : AcpSessionEventAppendObserver, AcpUnsupportedElicitationTraceReporter {
  // Resolves the names of loaded skills from raw tool call updates.
  private val skillLoads = AcpRawSkillLoadTracker()

  /**
   * Whether the recorder has consent to record.
   */
  fun recordingConsented(): Boolean = recorder.recordingConsented()

  /**
   * Records the events of an applied batch in order. A spilled output is read through [readOutput]
   * and each part read back is recorded as its own step.
   */
  fun eventsApplied(events: List<SessionEvent>, readOutput: (SessionEvent, (String) -> Unit) -> Unit) {
    // Nothing to do when the recorder accepts no steps.
    if (!recorder.acceptsRecording()) return
    // Each payload is parsed once and reused below.
    val payloads = events.map { it.payload.jsonObject() }
    // The first tool kind any tool call update of the batch classifies to; it is attached to every
    // step of the batch.
    val toolKind = events.indices.firstNotNullOfOrNull { index ->
      payloads[index].takeIf { events[index].type == SessionEventType.ToolCallUpdated }?.let { payload ->
        AgentTelemetryToolKind.fromRawToolCallUpdate(payload)
      }
    }
    events.forEachIndexed { index, event ->
      try {
        recordApplied(event, payloads[index], toolKind, readOutput)
      }
      catch (failure: Throwable) {
        // Control flow exceptions such as cancellation are rethrown. Any other failure is logged
        // and only that event is skipped, so later events of the batch are still recorded.
        rethrowControlFlowException(failure)
        LOG.warn("Failed to feed the trajectory step '${event.type}' of thread ${event.threadId}", failure)
      }
    }
  }

  /**
   * Each appended event carries its own tool kind, unlike an applied batch, where one kind is
   * shared by every step.
   */
  override fun eventsAppended(context: AcpOperationContext, result: AcpSessionEventAppendResult) {
    for (event in result.appended) {
      try {
        record(event)
      }
      catch (failure: Throwable) {
        rethrowControlFlowException(failure)
        LOG.warn("Failed to feed the trajectory step '${event.envelope.type}' of thread ${event.envelope.threadId}", failure)
      }
    }
  }

  /**
   * Publishing failures are logged, not thrown, in the same way as recording failures.
   */
  fun publishTurnFacts(facts: AgentTrajectoryTurnFacts) {
    try {
      recorder.publishTurnFacts(facts)
    }
    catch (failure: Throwable) {
      rethrowControlFlowException(failure)
      LOG.warn("Failed to publish the trajectory facts of a turn", failure)
    }
  }

  override fun reportUnsupported(
    requestId: String,
    subagentSessionId: String?,
    turnId: String?,
    reason: String,
    request: CreateElicitationRequest,
  ) {
    try {
      // The check is inside the try, so a failing recorder here is logged too.
      if (!recorder.acceptsRecording()) return
      // The caller has no event position, so the current one of the position source stands in.
      val position = positionSource.currentPosition()
      val payload = unsupportedTracePayload(request, requestId, subagentSessionId, reason)
      recorder.record(
        AgentTrajectoryStep(
          kind = AgentTrajectoryStepKind.ElicitationUnsupported,
          payload = payload,
          turnId = turnId,
          seq = position.seq,
          timestampMs = position.timestampMs,
        )
      )
    }
    catch (failure: Throwable) {
      rethrowControlFlowException(failure)
      LOG.warn("Failed to report an unsupported elicitation to TRACE", failure)
    }
  }

  private fun record(event: AcpSessionAppendedEvent) {
    // Payloads with a recordingMode key are never recorded. They return before the skill load
    // release below, so such a turn end event does not clear tracked skills.
    if (event.draft.payload["recordingMode"] != null) return
    // Types without a step kind are skipped the same way, so a turn end releases skill loads only
    // when it maps to a step kind.
    val kind = toTrajectoryStepKind(event.envelope.type) ?: return
    releaseSkillLoadsAtTurnEnd(event.envelope.type)
    recorder.record(
      AgentTrajectoryStep(
        kind = kind,
        payload = withDecodedToolFields(event.draft.payload, event.envelope.type),
        turnId = event.envelope.turnId,
        seq = event.envelope.seq,
        timestampMs = event.envelope.timestamp,
        userAuthored = event.envelope.source == EventSource.User,
        toolKind = event.toolKind,
      )
    )
  }

  private fun recordApplied(
    event: SessionEvent,
    payload: JsonObject,
    toolKind: AgentTelemetryToolKind?,
    readOutput: (SessionEvent, (String) -> Unit) -> Unit,
  ) {
    if (payload["recordingMode"] != null) return
    val kind = toTrajectoryStepKind(event.type) ?: return
    releaseSkillLoadsAtTurnEnd(event.type)
    if (!payload.containsKey(OUTPUT_REF_KEY)) {
      // Only this non-spilled path adds decoded tool fields. Spilled parts carry the stored fields
      // as they are and do not feed the skill load tracker.
      recorder.record(appliedStep(kind, event, toolKind, withDecodedToolFields(payload, event.type)))
      return
    }
    // A spilled output: the reference keys are dropped and each part read back is recorded as a
    // step of its own.
    val base = JsonObject(payload - OUTPUT_REFERENCE_KEYS)
    // The first part keeps the original operation; every later part appends.
    var operation: JsonElement? = payload[OUTPUT_OPERATION_KEY]
    // readOutput calls back once per part read back. With three parts, the first step carries the
    // payload's outputOperation, or none if the payload has none, and the second and third carry
    // "append".
    readOutput(event) { contentDelta ->
      recorder.record(appliedStep(kind, event, toolKind, buildJsonObject {
        base.forEach { (key, value) -> put(key, value) }
        // Put after the base fields, so it replaces any contentDelta already in the payload.
        put(CONTENT_DELTA_KEY, contentDelta)
        operation?.let { put(OUTPUT_OPERATION_KEY, it) }
      }))
      operation = JsonPrimitive(OUTPUT_APPEND)
    }
  }

  // Tracked skill loads do not outlive a turn.
  private fun releaseSkillLoadsAtTurnEnd(type: SessionEventType) {
    if (type == SessionEventType.TurnEnded || type == SessionEventType.PromptTurnFinished) {
      skillLoads.clear()
    }
  }

  // Adds the fields decoded from a tool call update: whether the IDE MCP server served it and the
  // name of a loaded skill. Decoded fields replace keys of the same name.
  private fun withDecodedToolFields(payload: JsonObject, type: SessionEventType): JsonObject {
    if (type != SessionEventType.ToolCallUpdated) return payload
    val decoded = buildMap {
      val title = (payload[TITLE_KEY] as? JsonPrimitive)?.contentOrNull
      if (title?.isAirIdeMcpServerTitle() == true) put(SERVED_BY_IDE_KEY, JsonPrimitive(true))
      // Called for every tool call update that reaches here; the tracker is cleared only at a turn
      // end.
      skillLoads.update(payload)?.let { put("skillName", JsonPrimitive(it.name)) }
    }
    // When nothing is decoded, the same payload instance is returned.
    return if (decoded.isEmpty()) payload else JsonObject(payload + decoded)
  }

  private fun appliedStep(
    kind: AgentTrajectoryStepKind,
    event: SessionEvent,
    toolKind: AgentTelemetryToolKind?,
    stepPayload: JsonObject,
  ): AgentTrajectoryStep {
    return AgentTrajectoryStep(
      kind = kind,
      payload = stepPayload,
      turnId = event.turnId,
      seq = event.seq,
      timestampMs = event.timestamp,
      userAuthored = event.source == EventSource.User,
      toolKind = toolKind,
    )
  }

  private companion object {
    private val LOG: Logger = Logger.getInstance(AcpTrajectoryTraceObserver::class.java)
    private const val TITLE_KEY = "title"
    private const val SERVED_BY_IDE_KEY = "servedByIde"
    private const val CONTENT_DELTA_KEY = "contentDelta"
    private const val OUTPUT_OPERATION_KEY = "outputOperation"
    private const val OUTPUT_APPEND = "append"
    private const val OUTPUT_REF_KEY = "outputRef"

    // Keys that point at a spilled output.
    private val OUTPUT_REFERENCE_KEYS: Set<String> =
      setOf(OUTPUT_REF_KEY, "outputOffset", "outputLength", "outputRevision")
  }
}
