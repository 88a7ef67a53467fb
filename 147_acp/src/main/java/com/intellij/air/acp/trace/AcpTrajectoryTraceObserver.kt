package com.intellij.air.acp.trace

import com.agentclientprotocol.model.CreateElicitationRequest
import com.intellij.air.acp.AcpOperationContext
import com.intellij.air.acp.AcpUnsupportedElicitationTraceReporter
import com.intellij.air.acp.events.AcpSessionEventAppendObserver
import com.intellij.air.acp.models.AcpSessionAppendedEvent
import com.intellij.air.acp.models.AcpSessionEventAppendResult
import com.intellij.air.acp.toTelemetryToolKind
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.runtime.statistics.AgentTrajectoryStep
import com.intellij.air.backend.session.runtime.statistics.AgentTrajectoryStepKind
import com.intellij.air.backend.session.runtime.statistics.AgentTrajectoryTraceRecorder
import com.intellij.air.backend.session.runtime.statistics.AgentTrajectoryTurnFacts
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

/**
 * Feeds appended ACP session events and unsupported elicitations into the trajectory trace recorder.
 *
 * Positions of appended events come from their envelopes; steps recorded outside the append path
 * take their position from [positionSource]. Failures other than control-flow exceptions are logged
 * and do not propagate.
 */
internal class AcpTrajectoryTraceObserver(
  private val recorder: AgentTrajectoryTraceRecorder,
  private val positionSource: AcpTrajectoryTracePositionSource,
) : AcpSessionEventAppendObserver, AcpUnsupportedElicitationTraceReporter {

  override fun eventsAppended(context: AcpOperationContext, result: AcpSessionEventAppendResult) {
    // Each appended event gets its own try, so one failing event does not keep the rest of the
    // batch out of the trajectory.
    for (appended in result.appended) {
      try {
        record(appended)
      }
      catch (failure: Throwable) {
        // Control-flow exceptions are rethrown first; any other failure is only logged, so tracing
        // never fails the append.
        rethrowControlFlowException(failure)
        LOG.warn("Failed to feed the trajectory step '${appended.envelope.type}' of thread ${appended.envelope.threadId}", failure)
      }
    }
  }

  /**
   * Publishes the accumulated facts of a turn to the recorder; failures are logged and swallowed.
   */
  @Suppress("unused")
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
      // Nothing is recorded while the recorder does not accept recordings.
      if (!recorder.acceptsRecording()) {
        return
      }
      // The position is asked for only after the recorder accepts recordings, so a dropped step
      // never requests one.
      val position = positionSource.currentPosition()
      recorder.record(
        AgentTrajectoryStep(
          kind = AgentTrajectoryStepKind.ElicitationUnsupported,
          payload = unsupportedTracePayload(request = request,
                                            requestId = requestId,
                                            subagentSessionId = subagentSessionId,
                                            reason = reason),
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
    // Events stamped with `recordingMode` stay out of the trajectory.
    if (event.draft.payload["recordingMode"] != null) {
      return
    }
    // Event types with no trajectory kind are skipped without recording.
    val stepKind = event.envelope.type.toTrajectoryStepKind() ?: return
    // Seq and timestamp come from the envelope, and interactionChanged is true only for events
    // whose source is User.
    recorder.record(
      AgentTrajectoryStep(
        kind = stepKind,
        payload = event.draft.payload,
        turnId = event.envelope.turnId,
        seq = event.envelope.seq,
        timestampMs = event.envelope.timestamp,
        interactionChanged = event.envelope.source == EventSource.User,
        toolKind = event.toolKind?.toTelemetryToolKind(),
      )
    )
  }

  private companion object {
    private val LOG: Logger = logger<AcpTrajectoryTraceObserver>()
  }
}
