/*
 * Folds stored session events, one at a time, into a SessionProjection. For each event, reduce
 * wraps the state with the transcript, tool-call and subagent table helpers and sends events
 * tagged with a subagent id to the child session. Other events pass through lifecycle hooks around
 * a type-specific reducer, then through follow-up queue and subagent-parent adjustments. snapshot
 * applies the matching frozen calls to every level of nested subagent projections. replay folds a
 * whole event sequence from a seed and then clears fields that only matter during replay.
 */
package com.intellij.air.shared.session.core.reducer

import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.reducer.tool.OwnedToolCallTable
import com.intellij.air.shared.session.core.reducer.tool.SessionRawEventReducer
import com.intellij.air.shared.session.core.reducer.tool.SessionTurnEndReducer
import com.intellij.air.shared.session.events.SessionEvent
import com.intellij.air.shared.session.events.SessionEventBody
import com.intellij.air.shared.session.events.SessionEventGroup
import com.intellij.air.shared.session.events.SessionEventType
import com.intellij.air.shared.session.events.SessionMessageEventCodec
import com.intellij.air.shared.session.events.SessionRawMessageEventCodec
import com.intellij.air.shared.session.events.SessionStoredDiffEvents
import com.intellij.air.shared.session.events.SessionToolCallEventCodec
import com.intellij.air.shared.session.events.SessionToolCallUpdateCodec
import com.intellij.openapi.diagnostic.Logger
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object SessionProjectionReducer {
  private val LOG: Logger = Logger.getInstance(SessionProjectionReducer::class.java)

  fun reduce(
    state: SessionProjection,
    loggedEvent: SessionEvent,
  ): SessionProjection {
    val decodedEvent = SessionStoredDiffEvents.of(loggedEvent)
    val ownedState = OwnedSubagentTable.withOwnedSubagents(
      OwnedToolCallTable.withOwnedTools(SessionTranscriptReducer.withOwnedTranscript(state)),
    )
    val childId = decodedEvent.payload.string("subagentSessionId")
    // An event is routed to the child only when it carries subagentSessionId and its group allows
    // routing; otherwise it is reduced here, even if a child id is present.
    if (childId != null && decodedEvent.type.group.routesToSubagent) {
      return SessionSubagentReducer.withSubagentEvent(ownedState, childId, decodedEvent)
    }

    // Strips compactedThroughSeq before any reducer reads the payload. The sequence at withSeq is
    // still read from decodedEvent, which keeps the key.
    val event = withoutReservedKeys(decodedEvent)
    val payload = event.payload
    val turnEnd = if (event.type == SessionEventType.TurnEnded) SessionRawMessageEventCodec.decodeTurnEnded(payload) else null
    // Closure events for running work go through the full reduce recursively before the TurnEnded
    // event itself, so each gets its own lifecycle hooks and sequence update.
    val closed = turnEnd?.let { end ->
      SessionTurnEndReducer.runningWorkClosures(ownedState, event, end)
        .fold(ownedState) { accumulator, p -> reduce(accumulator, p) }
    } ?: ownedState
    val base = SessionLifecycleReducer.beforeEvent(closed, event)
    // Captured before this event's changes so afterEvent can compare against the earlier values.
    val updatedAtBeforeEvent = base.thread.updatedAt
    val promptAtBeforeEvent = base.thread.lastUserPromptAt
    // With seq=10 and compactedThroughSeq=25 this gives 25. With compactedThroughSeq=5, or with no
    // key, it gives 10.
    val withSeq = base.copy(coveredSequence = decodedEvent.coveredSequence())
    val reduced = when {
      turnEnd != null -> SessionRawEventReducer.turnEnded(withSeq, event, turnEnd, ::reduceMessage)
      event.type == SessionEventType.MessageChunk -> SessionRawEventReducer.messageChunk(
        withSeq, event, SessionRawMessageEventCodec.decodeChunk(payload), ::reduceMessage,
      )
      event.type == SessionEventType.ToolCallUpdated -> {
        val update = SessionToolCallUpdateCodec.decode(payload)
        // A dropped update still keeps the sequence and the beforeEvent lifecycle changes.
        if (update == null) {
          LOG.warn("A ToolCallUpdated event with an absent or blank toolCallId was dropped: seq=${event.seq}")
          withSeq
        }
        else {
          SessionRawEventReducer.toolCallUpdated(withSeq, event, update, ::reduceMessage)
        }
      }
      event.type == SessionEventType.ToolCallOutput -> {
        val output = SessionToolCallEventCodec.decodeToolCallOutput(payload)
        val stream = output?.let(SessionRawEventReducer::rawStream)
        // If the output cannot be decoded or has no raw stream, the tool reducer receives it,
        // possibly null.
        if (output == null || stream == null) {
          SessionToolReducer.reduce(withSeq, event, output)
        }
        else {
          SessionRawEventReducer.toolCallOutput(withSeq, event, output, stream, ::reduceMessage)
        }
      }
      event.type == SessionEventType.MessageDelta -> {
        val delta = SessionMessageEventCodec.decodeDelta(payload)
        SessionMessageReducer.reduce(
          SessionRawEventReducer.withOpenAgentMessagesClosedBeforeUserMessage(withSeq, event, delta.parts.role, ::reduceMessage),
          event,
          delta,
        )
      }
      else -> SessionRawEventReducer.withOpenTurnDiscardedIfTurnIsDead(reduceType(withSeq, event), event)
    }
    // The follow-up queue changes only on TurnEnded and SessionStarted.
    val withQueue = when {
      turnEnd != null -> SessionLifecycleReducer.withAutonomousTurnEnded(reduced, event, turnEnd)
        .let { SessionFollowUpReducer.withFollowUpQueueAfterTurnEnd(it, event, turnEnd) }
      event.type == SessionEventType.SessionStarted -> SessionFollowUpReducer.withFollowUpQueueAfterTurnStart(reduced, event)
      else -> reduced
    }
    val finalized = SessionLifecycleReducer.afterEvent(withQueue, updatedAtBeforeEvent, promptAtBeforeEvent, event)
    return SessionSubagentReducer.withInferredSubagentParent(finalized, payload, event.type)
  }

  /**
   * Passed as a callback so messages produced by the raw-event reducers also get subagent-parent
   * inference.
   */
  private fun reduceMessage(
    state: SessionProjection,
    event: SessionEvent,
    body: SessionEventBody.Message.Transcript,
  ): SessionProjection =
    SessionSubagentReducer.withInferredSubagentParent(SessionMessageReducer.reduce(state, event, body), event.payload, event.type)

  internal fun SessionEvent.coveredSequence(): Long =
    maxOf(seq, payload.long("compactedThroughSeq") ?: seq)

  private fun withoutReservedKeys(source: SessionEvent): SessionEvent =
    if (source.payload.contains("compactedThroughSeq")) source.copy(payload = source.payload.without("compactedThroughSeq")) else source

  private fun reduceType(
    withSeq: SessionProjection,
    event: SessionEvent,
  ): SessionProjection = when (event.type.group) {
    SessionEventGroup.METADATA -> SessionMetadataReducer.reduce(withSeq, event)
    SessionEventGroup.LIFECYCLE -> SessionLifecycleReducer.reduce(withSeq, event)
    SessionEventGroup.MESSAGE -> SessionMessageReducer.reduce(withSeq, event)
    SessionEventGroup.SUBAGENT -> SessionSubagentReducer.reduce(withSeq, event)
    SessionEventGroup.ASYNC_TASK -> SessionAsyncTaskReducer.reduce(withSeq, event)
    SessionEventGroup.TOOL -> SessionToolReducer.reduce(withSeq, event)
    SessionEventGroup.FAILURE -> SessionFailureReducer.reduce(withSeq, event)
    SessionEventGroup.FOLLOW_UP -> SessionFollowUpReducer.reduce(withSeq, event)
  }

  /**
   * Recurses into each child projection, so nested subagents are frozen at every depth.
   */
  fun snapshot(state: SessionProjection): SessionProjection = state.copy(
    transcript = SessionTranscriptReducer.frozen(state.transcript),
    openTurn = OwnedToolCallTable.frozen(state.openTurn),
    subagents = OwnedSubagentTable.frozen(state.subagents) { child ->
      child.copy(projection = snapshot(child.projection))
    },
  )

  /**
   * Each event goes through the full reduce, including subagent routing, before finishReplay runs
   * once at the end.
   */
  fun replay(seed: SessionProjection, events: Iterable<SessionEvent>): SessionProjection =
    finishReplay(events.fold(seed, ::reduce))

  @ApiStatus.Internal
  fun finishReplay(state: SessionProjection): SessionProjection =
    state.copy(replayCursor = null, retiredAsyncTaskToolCalls = emptySet())
}
