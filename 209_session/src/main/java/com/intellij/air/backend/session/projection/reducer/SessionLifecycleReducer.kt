/*
 * Folds thread lifecycle events into a new SessionProjection: start, waiting, completion, failure,
 * disconnect, cancel, archive, surface handoff and transcript replacement. beforeEvent and
 * afterEvent accept any event type, while reduce handles only lifecycle types and throws on
 * anything else. Transcript replacement happens in two phases: TranscriptReplaced only records a
 * pending timestamp, and beforeEvent clears the transcript when the first content-bearing event
 * arrives. Terminal events expire open approvals, close open blocks and working groups, then close
 * the last plan. Several helpers edit the transcript list in place through
 * SessionTranscriptReducer.mutableTranscript and then return state.copy() so the result is a new
 * projection.
 */
package com.intellij.air.backend.session.projection.reducer

import com.intellij.air.backend.session.log.authenticationMethods
import com.intellij.air.backend.session.log.recordingMode
import com.intellij.air.backend.session.log.withThreadUpdated
import com.intellij.air.backend.session.log.models.ActiveSessionPromptTurn
import com.intellij.air.backend.session.log.models.MessageRole
import com.intellij.air.backend.session.log.models.SessionApprovalCarrier
import com.intellij.air.backend.session.log.models.SessionApprovalStatus
import com.intellij.air.backend.session.log.models.SessionAuthenticationPrompt
import com.intellij.air.backend.session.log.models.SessionCommand
import com.intellij.air.backend.session.log.models.SessionElicitationRequest
import com.intellij.air.backend.session.log.models.SessionEvent
import com.intellij.air.backend.session.log.models.SessionEventPayload
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionMessage
import com.intellij.air.backend.session.log.models.SessionPlan
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.SessionStatus
import com.intellij.air.backend.session.log.models.SessionToolCall
import com.intellij.air.backend.session.log.models.SessionTranscriptEntry
import com.intellij.air.backend.session.log.models.WorkingGroupOutcome

public object SessionLifecycleReducer {
  /**
   * Acts only when a replacement is pending and the event type is in
   * startsReplacementTranscriptContent; the reset is stamped with the TranscriptReplaced
   * timestamp, not this event's.
   */
  fun beforeEvent(
    state: SessionProjection,
    event: SessionEvent,
  ): SessionProjection = withPendingTranscriptReplacementAppliedIfNeeded(
    state = state,
    type = event.type,
  )

  /**
   * Applies four steps, innermost first: prompt-turn tracking, updatedAt restore, the
   * hasTranscriptContent flag, then the imported-session flag. updatedAtBeforeEvent is the
   * thread's updatedAt before the event; e.g. 100 before, 250 after, and a recording mode that
   * preserves it gives 100 again.
   */
  fun afterEvent(
    state: SessionProjection,
    updatedAtBeforeEvent: Long,
    event: SessionEvent,
  ): SessionProjection {
    val payload = event.payload
    return withImportedExistingSessionRecordedIfNeeded(
      state = withTranscriptContentRecordedIfNeeded(
        state = withUpdatedAtRestoredIfRecordingModePreservesIt(
          state = withActivePromptTurnsUpdated(state, event),
          updatedAtBeforeEvent = updatedAtBeforeEvent,
          payload = payload,
        ),
        type = event.type,
      ),
      payload = payload,
      type = event.type,
    )
  }

  fun reduce(
    state: SessionProjection,
    event: SessionEvent,
  ): SessionProjection {
    val ownedState = SessionTranscriptReducer.withOwnedTranscript(state)
    val payload = event.payload
    return when (event.type) {
      // Nothing is cleared yet; only the pending timestamp is recorded.
      SessionEventType.TranscriptReplaced -> withTranscriptReplacementStarted(ownedState, event.timestamp)
      // Only the handoff time changes; thread status and updatedAt are left as they were.
      SessionEventType.SessionSurfaceHandedOff -> ownedState.copy(
        surfaceHandedOffAt = event.timestamp,
      )
      // The status becomes Running and authentication prompts are removed before provisioning and
      // authentication-failure recovery are applied to that state.
      SessionEventType.ThreadStarted -> SessionFailureReducer.withAuthenticationFailureRecoveredIfCompleted(
        state = SessionMetadataReducer.withProvisioningSatisfied(withThreadStarted(ownedState, event.timestamp)),
        payload = payload,
      )
      // withWaiting runs first, so both failure-recovery steps see the WaitingForUser status it
      // sets.
      SessionEventType.ThreadWaiting -> SessionFailureReducer.withSessionFailureRecoveryCompletedIfPromptFinished(
        state = SessionFailureReducer.withAuthenticationFailureRecoveredIfCompleted(
          state = withWaiting(ownedState, payload, event.timestamp),
          payload = payload,
        ),
        payload = payload,
      )
      // The status must be Completed before withOpenBlocksClosed runs, because that function picks
      // the closure from the current status and returns unchanged for non-terminal ones. A missing
      // "summary" keeps the previous summary.
      SessionEventType.ThreadCompleted -> {
        val expired = withOpenApprovalsAndElicitationsExpired(ownedState, event.timestamp)
        SessionFailureReducer.withSessionFailureRecoveryCompleted(withOpenPlanClosed(
          state = withOpenBlocksClosed(
            state = SessionMessageReducer.withGoalCompletion(expired.copy(
              thread = expired.thread.copy(status = SessionStatus.Completed, updatedAt = event.timestamp, summary = payload.string("summary") ?: expired.thread.summary),
            )),
            at = event.timestamp,
          ),
          at = event.timestamp,
        ))
      }
      // As with completion, Failed is set before blocks are closed, so unfinished tool calls get
      // "failed" and open groups get WorkingGroupOutcome.Failed.
      SessionEventType.ThreadFailed -> {
        withOpenPlanClosed(
          state = withOpenBlocksClosed(
            state = SessionFailureReducer.withRuntimeFailureRecorded(
              state = withStatus(
                withOpenApprovalsAndElicitationsExpired(ownedState, event.timestamp),
                SessionStatus.Failed,
                event.timestamp,
              ),
              payload = payload,
              event = event,
            ),
            at = event.timestamp,
          ),
          at = event.timestamp,
        )
      }
      // If withDisconnected chose WaitingForUser (authentication required and not retryable),
      // withOpenBlocksClosed and withOpenPlanClosed both return unchanged, so open blocks and the
      // plan stay open.
      SessionEventType.ThreadDisconnected -> withOpenPlanClosed(
        state = withOpenBlocksClosed(
          state = SessionFollowUpReducer.withFollowUpQueuePausedAfterDisconnect(withDisconnected(
            state = withOpenApprovalsAndElicitationsExpired(ownedState, event.timestamp),
            payload = payload,
            event = event,
          )),
          at = event.timestamp,
        ),
        at = event.timestamp,
      )
      // Cancelled maps to tool status "cancelled" and group outcome UserStopped.
      SessionEventType.ThreadCancelled -> withOpenPlanClosed(
        state = withOpenBlocksClosed(
          state = withStatus(
            withOpenApprovalsAndElicitationsExpired(ownedState, event.timestamp),
            SessionStatus.Cancelled,
            event.timestamp,
          ),
          at = event.timestamp,
        ),
        at = event.timestamp,
      )
      // Archiving an already archived thread leaves updatedAt untouched.
      SessionEventType.ThreadArchived -> withArchived(
        state = ownedState,
        archived = true,
        at = event.timestamp,
      )
      SessionEventType.ThreadUnarchived -> withArchived(
        state = ownedState,
        archived = false,
        at = event.timestamp,
      )
      else -> error("Unsupported SessionLifecycleReducer event: ${event.type}")
    }
  }

  /**
   * ThreadStarted appends a turn unless one with the same non-null turnId is already tracked; a
   * null turnId always appends. End events remove one matching turn, and a null turnId matches the
   * last turn with a null turnId. Example: turns [A, null, A] and ThreadCompleted for A leaves [A,
   * null].
   */
  private fun withActivePromptTurnsUpdated(
    state: SessionProjection,
    event: SessionEvent,
  ): SessionProjection = when (event.type) {
    SessionEventType.ThreadStarted -> if (
      event.turnId == null || state.activePromptTurns.none { turn -> turn.turnId == event.turnId }
    ) {
      state.copy(
        activePromptTurns = state.activePromptTurns + ActiveSessionPromptTurn(
          rootEventSequence = event.seq,
          turnId = event.turnId,
        ),
      )
    } else {
      state
    }
    SessionEventType.ThreadWaiting,
    SessionEventType.ThreadCompleted,
    SessionEventType.ThreadFailed,
    SessionEventType.ThreadDisconnected,
    SessionEventType.ThreadCancelled,
    -> {
      // Searching from the end removes the most recently started turn with that id.
      val index = state.activePromptTurns.indexOfLast { turn -> turn.turnId == event.turnId }
      if (index < 0) {
        state
      } else {
        state.copy(activePromptTurns = state.activePromptTurns.toMutableList().apply { removeAt(index) })
      }
    }
    else -> state
  }

  private fun withUpdatedAtRestoredIfRecordingModePreservesIt(
    state: SessionProjection,
    updatedAtBeforeEvent: Long,
    payload: SessionEventPayload,
  ): SessionProjection = when {
    // A null recording mode counts as not preserving updatedAt.
    recordingMode(payload)?.preservesUpdatedAt != true -> state
    state.thread.updatedAt == updatedAtBeforeEvent -> state
    else -> state.copy(thread = state.thread.copy(updatedAt = updatedAtBeforeEvent))
  }

  /**
   * Once set, the flag stays true here; only withTranscriptReplaced resets it to false.
   */
  private fun withTranscriptContentRecordedIfNeeded(
    state: SessionProjection,
    type: SessionEventType,
  ): SessionProjection = if (!startsReplacementTranscriptContent(type) || state.hasTranscriptContent) {
    state
  } else {
    state.copy(hasTranscriptContent = true)
  }

  /**
   * The flag is sticky: it is set by a ThreadWaiting event whose reason is
   * "importedExistingSession" and never cleared in this reducer.
   */
  private fun withImportedExistingSessionRecordedIfNeeded(
    state: SessionProjection,
    payload: SessionEventPayload,
    type: SessionEventType,
  ): SessionProjection = when {
    type != SessionEventType.ThreadWaiting || state.importedExistingSession -> state
    payload.string("reason") != "importedExistingSession" -> state
    else -> state.copy(importedExistingSession = true)
  }

  private fun withPendingTranscriptReplacementAppliedIfNeeded(
    state: SessionProjection,
    type: SessionEventType,
  ): SessionProjection {
    // A null timestamp means no replacement is pending.
    val pendingAt = state.pendingTranscriptReplacementAt ?: return state
    return if (!startsReplacementTranscriptContent(type)) state else withTranscriptReplaced(state, pendingAt)
  }

  /**
   * Defines which events count as transcript content; the same set both triggers a pending
   * replacement and sets hasTranscriptContent, so a new content event type must be added here for
   * either to happen.
   */
  private fun startsReplacementTranscriptContent(type: SessionEventType): Boolean = when (type) {
    SessionEventType.MessageDelta,
    SessionEventType.MessageCompleted,
    SessionEventType.WorkingGroupFinished,
    SessionEventType.TurnStopped,
    SessionEventType.SubagentStarted,
    SessionEventType.SubagentFinished,
    SessionEventType.AsyncTaskStarted,
    SessionEventType.AsyncTaskProgressed,
    SessionEventType.AsyncTaskStateChanged,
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
    SessionEventType.ContextCompacted,
    SessionEventType.CheckpointCreated,
    -> true
    else -> false
  }

  // The transcript is only cleared once the first replacement content arrives.
  private fun withTranscriptReplacementStarted(
    state: SessionProjection,
    at: Long,
  ): SessionProjection {
    // The old transcript stays visible until replacement content arrives; only the handoff marker
    // is dropped now.
    return state.copy(
      thread = state.thread.copy(updatedAt = at),
      surfaceHandedOffAt = null,
      pendingTranscriptReplacementAt = at,
    )
  }

  /**
   * Clearing pendingTranscriptReplacementAt makes the reset run once per TranscriptReplaced event;
   * later content events append to the emptied transcript.
   */
  private fun withTranscriptReplaced(
    state: SessionProjection,
    at: Long,
  ): SessionProjection {
    return state.copy(
      thread = state.thread.copy(updatedAt = at),
      transcript = SessionTranscriptReducer.emptyTranscript(),
      fragments = emptyMap(),
      commands = emptyMap(),
      calls = emptyMap(),
      goalState = null,
      goalMetadata = null,
      activeWorkingGroupOpenedAt = null,
      approvals = emptyMap(),
      hasTranscriptContent = false,
      surfaceHandedOffAt = null,
      orphanPendingApprovals = 0,
      diffs = emptyMap(),
      fileChanges = emptyMap(),
      checkpoints = emptyMap(),
      workingGroups = emptyMap(),
      uncertainCheckpoints = emptySet(),
      pendingTranscriptReplacementAt = null,
      fileReferenceOpenFailures = emptySet(),
    )
  }

  /**
   * updatedAt is bumped even when the status does not change.
   */
  private fun withStatus(state: SessionProjection, status: SessionStatus, at: Long): SessionProjection =
    state.copy(thread = state.thread.copy(status = status, updatedAt = at))

  private fun withThreadStarted(state: SessionProjection, at: Long): SessionProjection =
    withoutAuthenticationPrompts(withStatus(state, SessionStatus.Running, at))

  /**
   * A repeated archive or unarchive is a no-op.
   */
  private fun withArchived(
    state: SessionProjection,
    archived: Boolean,
    at: Long,
  ): SessionProjection = if (state.thread.archived == archived) {
    state
  } else {
    state.copy(thread = state.thread.copy(archived = archived, updatedAt = at))
  }

  private fun withWaitingStatus(state: SessionProjection, at: Long): SessionProjection {
    return withoutAuthenticationPrompts(withStatus(state, SessionStatus.WaitingForUser, at))
  }

  /**
   * The reason "staleActiveTurnRecovered" marks an abandoned turn: approvals are expired and
   * blocks closed as "cancelled" with outcome Stopped, then the last plan is closed. Otherwise, if
   * the previous status had an active prompt turn, only the plan is closed.
   */
  private fun withWaiting(
    state: SessionProjection,
    payload: SessionEventPayload,
    at: Long,
  ): SessionProjection {
    val turnAbandoned = payload.string("reason") == "staleActiveTurnRecovered"
    val approvalCloseState = if (turnAbandoned) {
      withOpenApprovalsAndElicitationsExpired(state, at)
    } else {
      state
    }
    val waitingState = SessionMessageReducer.withGoalCompletion(withWaitingStatus(approvalCloseState, at))
    return when {
      turnAbandoned -> withOpenPlanClosed(withOpenBlocksClosed(waitingState, at, turnAbandoned = true), at, turnAbandoned = true)
      // This checks state, the status from before WaitingForUser was applied, not waitingState.
      state.thread.status.hasActivePromptTurn() -> withOpenPlanClosed(waitingState, at, turnAbandoned = true)
      else -> waitingState
    }
  }

  private fun withoutAuthenticationPrompts(state: SessionProjection): SessionProjection {
    val transcript = SessionTranscriptReducer.mutableTranscript(state)
    // The transcript is edited in place; a fresh projection marks the change.
    return if (transcript.removeAll { entry -> entry is SessionAuthenticationPrompt }) {
      state.copy()
    } else {
      state
    }
  }

  private fun withOpenApprovalsAndElicitationsExpired(
    state: SessionProjection,
    at: Long,
  ): SessionProjection {
    // The pendingApprovals and pendingElicitations counters serve as a quick check, so the
    // transcript is not scanned when both are zero.
    val expireApprovals = state.pendingApprovals != 0
    if (!expireApprovals && state.pendingElicitations == 0) return state
    val transcript = SessionTranscriptReducer.mutableTranscript(state)
    transcript.replaceAll { entry ->
      when {
        entry is SessionApprovalCarrier -> {
          val approval = entry.approval
          // Only Requested approvals become Expired, and only when pendingApprovals is non-zero;
          // resolved approvals keep their status.
          if (expireApprovals && approval != null && approval.status == SessionApprovalStatus.Requested) {
            entry.withApproval(
              approval = approval.copy(
                status = SessionApprovalStatus.Expired,
              ),
              updatedAt = at,
            )
          } else {
            entry
          }
        }
        // Pending elicitations are expired whenever the scan runs, even if only approvals were
        // counted as pending.
        entry is SessionElicitationRequest ->
          if (entry.isPending()) {
            entry.copy(response = "expired", updatedAt = at)
          } else {
            entry
          }
        else -> entry
      }
    }
    // orphanPendingApprovals is reset only when approvals were expired; the new projection also
    // marks the in-place transcript edit.
    return state.copy(
      orphanPendingApprovals = if (expireApprovals) 0 else state.orphanPendingApprovals,
    )
  }

  private fun withOpenBlocksClosed(
    state: SessionProjection,
    at: Long,
    turnAbandoned: Boolean = false,
  ): SessionProjection {
    // Disconnected gives tool status "failed" but its own group outcome. A non-terminal status
    // closes only for an abandoned turn; otherwise the state is returned unchanged.
    val sessionClosure = when (state.thread.status) {
      SessionStatus.Completed -> "completed" to WorkingGroupOutcome.Completed
      SessionStatus.Failed -> "failed" to WorkingGroupOutcome.Failed
      SessionStatus.Disconnected -> "failed" to WorkingGroupOutcome.Disconnected
      SessionStatus.Cancelled -> "cancelled" to WorkingGroupOutcome.UserStopped
      else -> if (turnAbandoned) "cancelled" to WorkingGroupOutcome.Stopped else return state
    }
    val (toolStatus, groupOutcome) = sessionClosure
    // Both checks run first so a state with nothing open is returned without copying.
    val needsGroupClosure = state.workingGroups.values.any { group -> group.finishedAt == null }
    val needsBlockClosure = state.transcript.any(::isOpenBlock)
    if (!needsGroupClosure && !needsBlockClosure) return state
    if (needsBlockClosure) {
      SessionTranscriptReducer.mutableTranscript(state).replaceAll { entry ->
        when {
          entry is SessionMessage && isOpenStreamedMessage(entry) ->
            entry.copy(complete = true, updatedAt = at)
          // Tool calls and commands that already have a finished status keep it and are only
          // marked complete; e.g. a running call under Cancelled becomes "cancelled".
          entry is SessionToolCall && !entry.complete ->
            entry.copy(
              status = if (SessionTranscriptReducer.isFinishedStatus(entry.status)) entry.status else toolStatus,
              complete = true,
              updatedAt = at,
            )
          entry is SessionCommand && !entry.complete ->
            entry.copy(
              status = if (SessionTranscriptReducer.isFinishedStatus(entry.status)) entry.status else toolStatus,
              complete = true,
              updatedAt = at,
            )
          else -> entry
        }
      }
    }
    return state.copy(
      workingGroups = if (!needsGroupClosure) {
        state.workingGroups
      } else {
        // Groups that already finished keep their original finishedAt and outcome.
        state.workingGroups.mapValues { (_, group) ->
          if (group.finishedAt == null) {
            group.copy(finishedAt = at, outcome = groupOutcome)
          } else {
            group
          }
        }
      },
    )
  }

  private fun isOpenBlock(entry: SessionTranscriptEntry): Boolean = when (entry) {
    is SessionMessage -> isOpenStreamedMessage(entry)
    is SessionToolCall -> !entry.complete
    is SessionCommand -> !entry.complete
    else -> false
  }

  /**
   * Only Agent and Runtime messages stream, so an incomplete message with another role is never
   * force-closed.
   */
  private fun isOpenStreamedMessage(message: SessionMessage): Boolean =
    !message.complete && (message.role == MessageRole.Agent || message.role == MessageRole.Runtime)

  private fun withOpenPlanClosed(
    state: SessionProjection,
    at: Long,
    turnAbandoned: Boolean = false,
  ): SessionProjection {
    // turnAbandoned bypasses the status check so withWaiting can close the plan while the status
    // is WaitingForUser.
    if (!turnAbandoned && !closesOpenPlan(state.thread.status)) return state
    // Only the last plan in the transcript is closed; earlier plans are left as they are.
    val index = state.transcript.indexOfLast { entry -> entry is SessionPlan }
    if (index < 0) return state
    val plan = state.transcript[index] as SessionPlan
    if (plan.complete) return state
    // The plan is replaced in place, then state.copy() returns a new projection.
    SessionTranscriptReducer.mutableTranscript(state)[index] = plan.copy(
      complete = true,
      updatedAt = at,
    )
    return state.copy()
  }

  private fun closesOpenPlan(status: SessionStatus): Boolean = when (status) {
    SessionStatus.Completed,
    SessionStatus.Failed,
    SessionStatus.Disconnected,
    SessionStatus.Cancelled,
    -> true
    else -> false
  }

  private fun withDisconnected(
    state: SessionProjection,
    payload: SessionEventPayload,
    event: SessionEvent,
  ): SessionProjection {
    // A missing flag counts as false; the status becomes WaitingForUser only when authentication
    // is required and the disconnect is not retryable.
    val authRequired = payload.boolean("authRequired") == true
    val retryable = payload.boolean("retryable") == true
    val next = withStatus(
      state,
      if (authRequired && !retryable) SessionStatus.WaitingForUser else SessionStatus.Disconnected,
      event.timestamp,
    )
    // Without an authentication requirement, stale authentication prompts are removed.
    if (!authRequired) return withoutAuthenticationPrompts(next)
    // With no title, the status still changes but no prompt is added and existing prompts are
    // kept.
    val title = payload.string("title") ?: return next
    val promptId = payload.string("promptId") ?: "auth-required"
    // details prefers "message" and otherwise uses "details" only if it differs from the title; a
    // blank reason falls back to the refusal reason derived from the updated state.
    val prompt = SessionAuthenticationPrompt(
      id = promptId,
      title = title,
      details = payload.string("message") ?: payload.string("details")?.takeIf { details -> details != title },
      methodChoices = authenticationMethods(payload),
      refusalReason = payload.string("reason")?.takeIf(String::isNotBlank)
        ?: SessionFailureReducer.accessFailureRefusalReason(next),
      accountLabel = payload.string("accountLabel")?.takeIf(String::isNotBlank),
      accountEmail = payload.string("accountEmail")?.takeIf(String::isNotBlank),
      updatedAt = event.timestamp,
    )
    val transcript = SessionTranscriptReducer.mutableTranscript(next)
    // An earlier prompt with the same id is removed before the new one is appended, so it moves to
    // the end of the transcript rather than appearing twice.
    transcript.removeAll { entry -> entry is SessionAuthenticationPrompt && entry.id == prompt.id }
    transcript.add(prompt)
    return withThreadUpdated(
      state = next.copy(),
      updatedAt = event.timestamp,
    )
  }
}
