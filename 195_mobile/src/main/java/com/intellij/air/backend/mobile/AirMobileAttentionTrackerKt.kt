@file:JvmName("AirMobileAttentionTrackerKt")

package com.intellij.air.backend.mobile

import com.intellij.air.shared.session.events.SessionEventEnvelope
import com.intellij.air.shared.session.events.SessionEventPayload
import com.intellij.air.shared.session.events.SessionEventType
import com.intellij.air.shared.session.events.SessionFailureEventCodec
import com.intellij.air.shared.session.events.SessionFailureSeverity
import com.intellij.air.shared.session.events.SessionLifecycleEventCodec
import com.intellij.air.shared.session.events.SessionRawMessageEventCodec
import com.intellij.air.shared.session.events.SessionTurnEndPhase
import com.intellij.air.shared.session.events.WorkingGroupOutcome
import java.util.UUID

/** What tracking reads off a delivered event's turn: a start, a failure that is not a warning, a turn end that
 *  finished with a completed outcome, or any other turn end. Events of recordings and subagent sessions carry
 *  none. */
internal fun turnChangeOf(event: SessionEventEnvelope): TurnChange? {
  // Payloads containing "recordingMode" or "subagentSessionId" never change the parent session's
  // turn.
  if ("recordingMode" in event.payload || "subagentSessionId" in event.payload) return null
  return when (event.type) {
    SessionEventType.SessionStarted -> TurnChange.Started
    // A warning, or an update that decodes to null, yields no turn change.
    SessionEventType.SessionFailureUpdated ->
      SessionFailureEventCodec.decodeUpdate(SessionEventPayload.fromJson(event.payload))
        ?.takeIf { it.severity != SessionFailureSeverity.Warning }
        ?.let { TurnChange.FailureRecorded }
    SessionEventType.TurnEnded -> {
      val end = SessionRawMessageEventCodec.decodeTurnEnded(SessionEventPayload.fromJson(event.payload))
      // Only a finished turn with a completed outcome carries its seq; every other end is
      // EndedOtherwise.
      if (end.phase == SessionTurnEndPhase.Finished && end.outcome == WorkingGroupOutcome.Completed) {
        TurnChange.Finished(event.seq)
      } else {
        TurnChange.EndedOtherwise
      }
    }
    else -> null
  }
}

/** The condition a delivered event announces, if any: an approval or elicitation request, a disconnect that needs
 *  authentication, a failure or a completion. Events of recordings and subagent sessions announce none. */
internal fun startedKindOf(event: SessionEventEnvelope): AirMobileAttentionKind? {
  if ("recordingMode" in event.payload || "subagentSessionId" in event.payload) return null
  return when (event.type) {
    SessionEventType.ApprovalRequested -> AirMobileAttentionKind.PERMISSION_REQUEST
    SessionEventType.ElicitationRequested -> AirMobileAttentionKind.NEEDS_INPUT
    SessionEventType.SessionDisconnected ->
      if (SessionLifecycleEventCodec.decodeDisconnected(SessionEventPayload.fromJson(event.payload)).authentication != null)
        AirMobileAttentionKind.NEEDS_INPUT
      else null
    SessionEventType.SessionFailed -> AirMobileAttentionKind.FAILED
    SessionEventType.SessionCompleted -> AirMobileAttentionKind.FINISHED
    else -> null
  }
}

/** The namespace of the name-based attention event ids, so one occurrence of one condition on one session gets the
 *  same id on every poll. */
private val ATTENTION_NAMESPACE: UUID = UUID.fromString("6f1a9e6c-6d9b-5e2a-9c3f-1b7d4a2e8c50")

fun attentionEventId(
  sessionId: String,
  kind: AirMobileAttentionKind,
  logSeq: Long,
): String {
  // The name is "sessionId:kind:seq". A later occurrence at another log seq gets a new id, while
  // identical inputs always give the same UUID.
  return nameBasedUuidV5(ATTENTION_NAMESPACE, "$sessionId:${kind.wireValue}:$logSeq").toString()
}
