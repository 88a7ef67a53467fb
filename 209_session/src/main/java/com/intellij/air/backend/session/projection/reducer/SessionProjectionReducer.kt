/*
 * Folds session events into a SessionProjection one at a time. reduce first gives itself a
 * transcript it may write to. It then sends child-tagged events into a subagent's own projection,
 * or runs the lifecycle pre-step and hands the event to the reducer for its type. After that come
 * the lifecycle post-step and tool-call parent inference. replay folds a whole event sequence from
 * a seed and then clears the replay marker, and SessionSubagentReducer calls back into reduce for
 * nested child projections.
 */
package com.intellij.air.backend.session.projection.reducer

import com.intellij.air.backend.session.log.models.SessionEvent
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionProjection

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object SessionProjectionReducer {
  fun reduce(state: SessionProjection, event: SessionEvent): SessionProjection {
    // Every later step, including the early subagent return, works on ownedState rather than the
    // state passed in, because the type reducers append to its transcript.
    val ownedState = SessionTranscriptReducer.withOwnedTranscript(state)
    val payload = event.payload
    val childId = payload.string("subagentSessionId")
    // Events carrying subagentSessionId belong to a child session and skip this projection's
    // lifecycle and dispatch entirely. SubagentStarted and SubagentFinished are excluded because
    // they must create or close the child's entry here; for example, a MessageDelta tagged "c1"
    // goes straight to child c1.
    if (childId != null && event.type != SessionEventType.SubagentStarted && event.type != SessionEventType.SubagentFinished) {
      return SessionSubagentReducer.withSubagentEvent(ownedState, childId, event)
    }

    val beforeEvent = SessionLifecycleReducer.beforeEvent(ownedState, event)
    // Captured before dispatch, since the type reducers may change updatedAt, and handed to
    // afterEvent together with the reduced projection.
    val updatedAtBeforeEvent = beforeEvent.thread.updatedAt
    // Each event stamps its seq on the projection even when no reducer handles its type, because
    // the fallback branch returns baseline as it is.
    val baseline = beforeEvent.copy(seq = event.seq)

    // Types not listed in any branch still pass through beforeEvent, afterEvent and parent
    // inference, with only seq changed by the dispatch itself.
    val projection = when (event.type) {
      SessionEventType.ThreadCreated,
      SessionEventType.ThreadPublished,
      SessionEventType.ThreadUpdated,
      SessionEventType.ThreadArchiveStateChanged,
      SessionEventType.RuntimeSessionBound,
      SessionEventType.ResultsBranchUpdated,
      SessionEventType.ResultsBranchFetchUpdated,
      SessionEventType.TelemetryIdAssigned,
      SessionEventType.SessionForked,
      SessionEventType.RuntimeProvisioningRequired,
      SessionEventType.ChainedSessionRegistered,
      SessionEventType.ChainedSessionActivated,
      SessionEventType.ChainedSessionActivationFailed,
      SessionEventType.ChainedSessionRetriggered,
      SessionEventType.UsageUpdated,
      SessionEventType.AvailableCommandsUpdated,
      SessionEventType.ModeChanged,
      SessionEventType.ConfigOptionUpdated,
      SessionEventType.PromptPreferenceChanged -> SessionMetadataReducer.reduce(baseline, event)

      SessionEventType.TranscriptReplaced,
      SessionEventType.SessionSurfaceHandedOff,
      SessionEventType.ThreadStarted,
      SessionEventType.ThreadWaiting,
      SessionEventType.ThreadCompleted,
      SessionEventType.ThreadFailed,
      SessionEventType.ThreadDisconnected,
      SessionEventType.ThreadCancelled,
      SessionEventType.ThreadArchived,
      SessionEventType.ThreadUnarchived -> SessionLifecycleReducer.reduce(baseline, event)

      SessionEventType.MessageDelta,
      SessionEventType.MessageCompleted,
      SessionEventType.WorkingGroupFinished,
      SessionEventType.TurnStopped,
      SessionEventType.GoalUpdated -> SessionMessageReducer.reduce(baseline, event)

      SessionEventType.SubagentStarted,
      SessionEventType.SubagentFinished -> SessionSubagentReducer.reduce(baseline, event)

      SessionEventType.AsyncTaskStarted,
      SessionEventType.AsyncTaskProgressed,
      SessionEventType.AsyncTaskStateChanged -> SessionAsyncTaskReducer.reduce(baseline, event)

      SessionEventType.ToolCallStarted,
      SessionEventType.ToolCallOutput,
      SessionEventType.ToolCallFinished,
      SessionEventType.ApprovalRequested,
      SessionEventType.ApprovalResolved,
      SessionEventType.ElicitationRequested,
      SessionEventType.ElicitationResolved,
      SessionEventType.CommandStarted,
      SessionEventType.CommandOutput,
      SessionEventType.CommandFinished,
      SessionEventType.FilesViewed,
      SessionEventType.McpCallUpdated,
      SessionEventType.PlanCreated,
      SessionEventType.PlanUpdated,
      SessionEventType.PlanRemoved,
      SessionEventType.DiffReady,
      SessionEventType.FileChangeDetected,
      SessionEventType.FileChangeProposed,
      SessionEventType.FileChangeApplied,
      SessionEventType.TurnFileChangesReported,
      SessionEventType.ContextCompacted,
      SessionEventType.CheckpointCreated -> SessionToolReducer.reduce(baseline, event)

      SessionEventType.FollowUpQueueMutationApplied,
      SessionEventType.FollowUpDeliveryAttemptReserved,
      SessionEventType.FollowUpDeliveryAttemptDispatchAuthorized,
      SessionEventType.FollowUpDeliveryAttemptOutcomeRecorded -> SessionFollowUpReducer.reduce(baseline, event)

      SessionEventType.PromptRetryRequestUpdated,
      SessionEventType.SessionFailureUpdated,
      SessionEventType.SessionFailureDismissed -> SessionFailureReducer.reduce(baseline, event)

      else -> baseline
    }

    val afterEvent = SessionLifecycleReducer.afterEvent(projection, updatedAtBeforeEvent, event)
    // Runs for every event not routed to a child, so a toolCallId or parentToolCallId in any
    // payload can turn an existing tool call into a subagent call.
    return SessionSubagentReducer.withInferredSubagentParent(afterEvent, payload, event.type)
  }

  /**
   * Events are applied in iteration order, each seeing the previous result; an empty sequence
   * returns the seed with only lastReplayedEventId cleared.
   */
  fun replay(seed: SessionProjection, events: Iterable<SessionEvent>): SessionProjection {
    return finishReplay(
      events.fold(seed) { acc, event -> reduce(acc, event) },
    )
  }

  @ApiStatus.Internal
  fun finishReplay(state: SessionProjection): SessionProjection {
    return state.copy(
      lastReplayedEventId = null,
    )
  }
}
