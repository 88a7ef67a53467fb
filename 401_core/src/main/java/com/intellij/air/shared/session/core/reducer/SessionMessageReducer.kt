/*
 * Folds decoded transcript-message events into a SessionProjection and returns the updated
 * projection. reduce first takes an owned transcript through SessionTranscriptReducer, then
 * dispatches on the body type: identity bindings, text deltas and replacements, completions,
 * working-group finishes, turn stops and goal updates. Text changes also track first user prompts,
 * clear held or pending turn state on user messages, and open or flag working groups according to
 * the message phase. Transcript edits go through SessionTranscriptReducer.mutableTranscript and
 * are never passed to copy, while thread, goal and working-group changes travel through copy.
 * withElicitationAnswered and withWorkingGroupResumed mark and reopen a pending working group, and
 * withGoalCompletion records goal completion on an agent reply.
 */
package com.intellij.air.shared.session.core.reducer

import com.intellij.air.shared.session.core.models.SessionCloudRunOnboarding
import com.intellij.air.shared.session.core.models.SessionElicitationRequest
import com.intellij.air.shared.session.core.models.SessionGoalCompletion
import com.intellij.air.shared.session.core.models.SessionGoalPrompt
import com.intellij.air.shared.session.core.models.SessionGoalState
import com.intellij.air.shared.session.core.models.SessionMessage
import com.intellij.air.shared.session.core.models.SessionMessageIdentityBinding
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionStatus
import com.intellij.air.shared.session.core.models.SessionTurnStop
import com.intellij.air.shared.session.core.models.SessionWorkingGroup
import com.intellij.air.shared.session.core.reducer.tool.OwnedToolCallTable
import com.intellij.air.shared.session.core.reducer.tool.SessionStreamReducer
import com.intellij.air.shared.session.core.recordingMode
import com.intellij.air.shared.session.core.withThreadUpdated
import com.intellij.air.shared.session.events.AgentMessagePhase
import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.MessageRole
import com.intellij.air.shared.session.events.SessionEvent
import com.intellij.air.shared.session.events.SessionEventBody
import com.intellij.air.shared.session.events.SessionEventRecordingMode
import com.intellij.air.shared.session.events.SessionGoalUpdated
import com.intellij.air.shared.session.events.SessionInteractionLifetime
import com.intellij.air.shared.session.events.SessionMessageCompleted
import com.intellij.air.shared.session.events.SessionMessageContentReplaced
import com.intellij.air.shared.session.events.SessionMessageDelta
import com.intellij.air.shared.session.events.SessionMessageEventCodec
import com.intellij.air.shared.session.events.SessionMessageIdentityBound
import com.intellij.air.shared.session.events.SessionMessageParts
import com.intellij.air.shared.session.events.SessionStarted
import com.intellij.air.shared.session.events.SessionTurnStopped
import com.intellij.air.shared.session.events.SessionUserPromptKind
import com.intellij.air.shared.session.events.SessionWorkingGroupFinished
import com.intellij.air.shared.session.events.WorkingGroupOutcome
import com.intellij.air.shared.session.events.valueOr
import com.intellij.openapi.diagnostic.Logger
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object SessionMessageReducer {
  /**
   * Used only to warn when a conflicting message identity is dropped.
   */
  private val LOG = Logger.getInstance(SessionMessageReducer::class.java)

  /**
   * Compared case-sensitively with the goal status in withGoalCompletion.
   */
  private const val GOAL_STATUS_COMPLETE = "complete"

  /** Decodes [event]'s message body and reduces it. */
  fun reduce(state: SessionProjection, event: SessionEvent): SessionProjection =
    reduce(state, event, SessionMessageEventCodec.decode(event.type, event.payload))

  /**
   * Body-carrying variant. A `null` body leaves the owned state unchanged; a non-null body is the
   * already-decoded message payload, so the part-reading below never re-decodes the event.
   */
  fun reduce(state: SessionProjection, event: SessionEvent, body: SessionEventBody.Message.Transcript?): SessionProjection {
    // Every branch, the null body included, returns this owned-transcript state or a copy of it,
    // so in-place transcript edits made below stay with the result.
    val state = SessionTranscriptReducer.withOwnedTranscript(state)

    return when (body) {
      null -> state
      is SessionMessageIdentityBound -> withMessageIdentity(state, body)
      is SessionMessageDelta -> {
        // A delta without a message id has no entry to attach to and is dropped.
        val id = body.messageId ?: return state
        withMessageText(
          state, id, body.contentDelta, body.parts, event, replace = false,
        )
      }

      is SessionMessageContentReplaced -> withMessageText(
        state,
        body.messageId,
        body.content, body.parts,
        event, replace = true,
      )

      is SessionMessageCompleted -> withGoalCompletionIfIdle(withMessageCompleted(state, body.messageId, event.timestamp))
      is SessionWorkingGroupFinished -> withWorkingGroupFinished(state, body, event.timestamp)
      is SessionTurnStopped -> withTurnStopped(state, body.stopId, event.timestamp)
      is SessionGoalUpdated -> withGoal(state, body, event.timestamp)
    }
  }

  /**
   * Records a binding between an agent-side message identity and a transcript message id under
   * binding.key. It can also swap a provisional user placeholder for the bound message.
   */
  private fun withMessageIdentity(
    state: SessionProjection,
    body: SessionMessageIdentityBound,
  ): SessionProjection {
    val binding = SessionMessageIdentityBinding(
      agentSessionId = body.agentSessionId,
      agentMessageId = body.agentMessageId,
      messageId = body.messageId,
      role = body.role,
    )
    // An identical binding already stored makes the event a no-op.
    val previous = state.messageIdentity(binding.agentSessionId, binding.agentMessageId, binding.role)
    if (previous == binding) return state

    val provisionalId = SessionStreamReducer.provisionalUserMessageId(binding.agentSessionId, binding.agentMessageId)
    val optimistic = state.transcript.firstOrNull { it.id == binding.messageId } as? SessionMessage
    // Adoption needs all of the following: a user-role binding, a user message already in the
    // transcript under the bound id, no earlier binding or one that pointed at the provisional id,
    // and no other binding claiming the same message id. For example, with no earlier binding, the
    // elvis yields provisionalId and the third condition holds.
    val canAdoptAuthority = binding.role == MessageRole.User &&
      optimistic?.role == MessageRole.User &&
      (previous?.messageId ?: provisionalId) == provisionalId &&
      state.messageIdentityBindings.values.none {
        it.messageId == binding.messageId && it != previous
      }
    if (canAdoptAuthority) {
      // The bound user message replaces its provisional placeholder.
      val transcript = SessionTranscriptReducer.mutableTranscript(state)
      // Drops the placeholder so the user message is not shown twice.
      transcript.removeAll { it.id == provisionalId }
    }
    else if (previous != null ||
      state.messageIdentityBindings.values.any { it.messageId == binding.messageId && it != binding }
    ) {
      // Reached when an earlier binding points elsewhere, or another binding already owns this
      // message id. The first binding wins and the state is returned unchanged.
      LOG.warn("The session ignores a conflicting ACP message identity: ${state.thread.id}")
      return state
    }

    // New and adopted bindings both reach this point and record the message insertion. An unbound
    // binding that conflicts with nothing also gets here without any transcript change.
    return SessionFailureReducer.withMessageInsertionRecorded(
      state.copy(
        messageIdentityBindings = state.messageIdentityBindings + (binding.key to binding),
      ),
      binding.messageId,
    )
  }

  /**
   * Appends to or replaces the text of message id, creating the message if it is absent. It also
   * updates prompt-tracking fields on the thread and hands the resulting message to the
   * working-group bookkeeping.
   */
  private fun withMessageText(
    state: SessionProjection,
    id: String,
    delta: String,
    parts: SessionMessageParts,
    event: SessionEvent,
    replace: Boolean,
  ): SessionProjection {
    val eventSource = event.source
    val eventTimestamp = event.timestamp
    val eventPayload = event.payload
    // Unspecified roles count as Agent when creating a message and when tracking user prompts. An
    // existing message keeps its own role instead.
    val role = parts.role ?: MessageRole.Agent
    // parts.phase distinguishes "not sent" from a value. A new message then gets null, while an
    // existing one keeps its phase.
    val messagePhase = parts.phase.valueOr(null)
    val messageWorkingGroupId = parts.workingGroupId
    val messageParentToolCallId = parts.parentToolCallId.valueOr(null)
    val messageAttachments = parts.attachments
    val messageAttachmentDelta = parts.attachmentDelta
    val messageSkills = parts.skills
    val messageContextItems = parts.contextItems
    val messageRawPromptText = parts.promptText
    val recordingMode = eventPayload.recordingMode()
    // Without a recording mode, the prompt timestamp is never suppressed.
    val suppressUserPromptTimestamp = recordingMode?.suppressesUserPromptTimestamp ?: false
    // A goal prompt kind takes precedence over a cloud-run onboarding type when choosing the
    // presentation.
    val messagePresentation = parts.userPromptKind?.let { kind ->
      when (kind) {
        SessionUserPromptKind.Goal -> SessionGoalPrompt
      }
    } ?: parts.cloudRunOnboardingMessageType?.let(::SessionCloudRunOnboarding)

    val existingIndex = messageIndex(state, id)
    // True only when the entry found under id is already a user message.
    val existingMessage = existingIndex >= 0 && (state.transcript[existingIndex] as SessionMessage).role == MessageRole.User
    // Only the first live user-sourced delta for a new user message stamps the prompt time. For
    // example, the first delta for an unseen id X stamps it, but X is then added to the observed
    // ids, so later deltas for X do not.
    val firstUserDelta = !suppressUserPromptTimestamp &&
      eventSource == EventSource.User &&
      role == MessageRole.User &&
      id !in state.observedUserPromptMessageIds &&
      !existingMessage
    // Every user-role delta records its id, even when the prompt time is suppressed or the event
    // did not come from the user.
    val nextObservedUserPromptMessageIds = if (role == MessageRole.User) {
      if (id !in state.observedUserPromptMessageIds) AppendOnlyIdSet.from(state.observedUserPromptMessageIds).plus(id)
      else state.observedUserPromptMessageIds
    }
    else {
      state.observedUserPromptMessageIds
    }
    val transcript = SessionTranscriptReducer.mutableTranscript(state)

    // Merge rules for an existing message: a supplied attachment list replaces the current one and
    // then gets the delta appended. With no list, a non-empty delta is appended to the current
    // attachments. An empty contextItems list, a null skills list and null fields all keep the
    // current values.
    if (existingIndex >= 0) {
      val current = transcript[existingIndex] as SessionMessage
      transcript[existingIndex] = current.appendText(
        delta = delta,
        role = parts.role ?: current.role,
        attachments = when {
          messageAttachments != null -> messageAttachments.plus(messageAttachmentDelta)
          messageAttachmentDelta.isEmpty() -> current.attachments
          else -> current.attachments.plus(messageAttachmentDelta)
        },
        skills = when {
          messageSkills != null -> messageSkills
          else -> current.skills
        },
        phase = parts.phase.valueOr(current.phase),
        workingGroupId = messageWorkingGroupId ?: current.workingGroupId,
        presentation = messagePresentation ?: current.presentation,
        parentToolCallId = parts.parentToolCallId.valueOr(current.parentToolCallId),
        timestamp = eventTimestamp,
        contextItems = messageContextItems.ifEmpty { current.contextItems },
        rawPromptText = messageRawPromptText ?: current.rawPromptText,
        replace = replace,
      )
    }
    else {
      // A new message starts incomplete. Its attachments are the supplied list, or empty, with the
      // delta appended.
      val attachments = messageAttachments ?: emptyList()
      val skills = messageSkills ?: emptyList()
      transcript += SessionMessage(
        id = id,
        role = role,
        text = delta,
        isComplete = false,
        attachments = attachments.plus(messageAttachmentDelta),
        skills = skills,
        phase = messagePhase,
        workingGroupId = messageWorkingGroupId,
        parentToolCallId = messageParentToolCallId,
        timestamp = eventTimestamp,
        presentation = messagePresentation,
        contextItems = messageContextItems,
        rawPromptText = messageRawPromptText,
      )
    }

    // When the message was just appended, it is the last entry.
    val affectedMessage = transcript[if (existingIndex >= 0) existingIndex else transcript.lastIndex] as SessionMessage

    // A user message cancels any working group waiting to be resumed.
    val nextOpenTurn = if (role == MessageRole.User) {
      state.openTurn?.copy(
        pendingWorkingGroupId = null,
      )
    }
    else state.openTurn

    // updatedAt always moves to the event time, even when only a delta arrived.
    var nextState = state.copy(
      thread = state.thread.copy(
        updatedAt = eventTimestamp,
        lastUserPromptAt = when {
          firstUserDelta -> eventTimestamp
          else -> state.thread.lastUserPromptAt
        },
        lastUserPromptOriginAutomationId = when {
          firstUserDelta -> null
          else -> state.thread.lastUserPromptOriginAutomationId
        },
      ),
      observedUserPromptMessageIds = nextObservedUserPromptMessageIds,
      openTurn = nextOpenTurn,
      chainHeldPrompt = when {
        // A user message discards any held chained prompt.
        role == MessageRole.User -> null
        else -> state.chainHeldPrompt
      },
    )

    // Durations are treated as unreliable only for history-replay recordings.
    nextState = withWorkingGroupMessage(
      state = nextState,
      phase = affectedMessage.phase,
      workingGroupId = affectedMessage.workingGroupId,
      hasRenderableText = affectedMessage.hasText,
      hasReliableDuration = eventPayload.recordingMode() != SessionEventRecordingMode.HISTORY_REPLAY,
      timestamp = eventTimestamp,
    )
    return nextState
  }

  /**
   * Updates the working-group map for the message just changed. Messages without a group id or a
   * phase leave it untouched.
   */
  private fun withWorkingGroupMessage(
    state: SessionProjection,
    phase: AgentMessagePhase?,
    workingGroupId: String?,
    hasRenderableText: Boolean,
    hasReliableDuration: Boolean,
    timestamp: Long,
  ): SessionProjection {
    val groupId = workingGroupId ?: return state

    return when (phase) {
      AgentMessagePhase.Final -> {
        val group = state.workingGroups[groupId] ?: return state
        // A finished group, or one already flagged, is left as is, so the flag is set at most
        // once.
        if (group.finishedAt != null || group.hasFinalMessage) return state

        state.copy(
          workingGroups = state.workingGroups + (groupId to group.copy(hasFinalMessage = true)),
        )
      }

      AgentMessagePhase.Working -> {
        // A Working message opens its group only once it has renderable text. The group's start
        // time is the timestamp of that event, and a later message for an existing group does not
        // restart it.
        if (!hasRenderableText || state.workingGroups.containsKey(groupId)) return state

        state.copy(
          workingGroups = state.workingGroups + (groupId to SessionWorkingGroup(
            id = groupId,
            startedAt = timestamp,
            hasReliableDuration = hasReliableDuration,
          )),
        )
      }

      null -> state
    }
  }

  private fun withWorkingGroupFinished(
    state: SessionProjection,
    body: SessionWorkingGroupFinished,
    timestamp: Long,
  ): SessionProjection {
    // Marks a group finished, defaulting a missing outcome to Stopped.
    val groupId = body.workingGroupId
    val outcome = body.outcome ?: WorkingGroupOutcome.Stopped
    val group = state.workingGroups[groupId] ?: return state
    // Unknown or already finished groups are ignored, so the first finish event wins.
    if (group.finishedAt != null) return state

    val finishedGroup = group.copy(
      finishedAt = timestamp,
      outcome = outcome,
    )

    return state.copy(
      thread = state.thread.copy(updatedAt = timestamp),
      workingGroups = state.workingGroups + (groupId to finishedGroup),
    )
  }

  /**
   * Marks the latest working group as pending again when an accepted session-lifetime elicitation
   * arrives while it is completed (or still open) and no user prompt follows the elicitation.
   */
  internal fun withElicitationAnswered(
    state: SessionProjection,
    request: SessionElicitationRequest,
    index: Int,
  ): SessionProjection {
    // Interactions with a Work lifetime never mark a group pending.
    when (request.lifetime) {
      SessionInteractionLifetime.Work -> return state
      SessionInteractionLifetime.Session -> Unit
    }
    // Only Running and WaitingForUser sessions qualify. Every other status returns the state
    // unchanged.
    when (state.thread.status) {
      SessionStatus.WaitingForUser,
      SessionStatus.Running,
        -> Unit
      SessionStatus.Draft,
      SessionStatus.Preparing,
      SessionStatus.Starting,
      SessionStatus.Paused,
      SessionStatus.Stopping,
      SessionStatus.Completed,
      SessionStatus.Failed,
      SessionStatus.Cancelled,
      SessionStatus.Disconnected,
        -> return state
    }
    // The request status is matched against "accepted" ignoring case.
    if (!request.status.equals("accepted", ignoreCase = true)) return state
    val groupId = request.workingGroupId ?: return state
    val group = state.workingGroups[groupId] ?: return state
    // The group must be last in the map's iteration order; any other group is left alone.
    if (state.workingGroups.values.lastOrNull()?.id != group.id) return state
    // Only a completed group or one still open can be resumed.
    when (group.outcome) {
      WorkingGroupOutcome.Completed,
      null,
        -> Unit
      WorkingGroupOutcome.UserStopped,
      WorkingGroupOutcome.Failed,
      WorkingGroupOutcome.Disconnected,
      WorkingGroupOutcome.Stopped,
        -> return state
    }
    // A user message anywhere after the elicitation at index means the user has already moved on.
    if (state.transcript.drop(index + 1).any { it is SessionMessage && it.role == MessageRole.User }) return state

    val turn = OwnedToolCallTable.openTurnOf(state)
    return state.copy(
      openTurn = turn.copy(pendingWorkingGroupId = group.id),
    )
  }

  /**
   * Clears the open turn's pending working group. A live, same-turn start without a message id
   * reopens that group when it is the latest one and completed, adding the time it spent finished
   * to its paused duration.
   */
  internal fun withWorkingGroupResumed(
    state: SessionProjection,
    body: SessionStarted,
    event: SessionEvent,
  ): SessionProjection {
    val turn = state.openTurn ?: return state
    val pendingGroupId = turn.pendingWorkingGroupId ?: return state
    val interactionCleared = state.copy(
      openTurn = turn.copy(pendingWorkingGroupId = null),
    )
    // A start that carries a message id, or any recording mode, only clears the pending marker.
    if (body.messageId != null || event.payload.recordingMode() != null) {
      return interactionCleared
    }

    val group = state.workingGroups[pendingGroupId] ?: return interactionCleared
    if (state.workingGroups.values.lastOrNull()?.id != pendingGroupId) return interactionCleared
    // A group that has not finished needs no reopening.
    val finishedAt = group.finishedAt ?: return interactionCleared
    val continuedGroup = when (group.outcome) {
      // Reopening adds the finished-to-restart gap to the paused time. For example, finishedAt
      // 10000 and an event at 13500 add 3500 ms, and an event at 9000 adds 0 because of the
      // coercion.
      WorkingGroupOutcome.Completed -> group.copy(
        finishedAt = null,
        outcome = null,
        pausedDurationMillis = group.pausedDurationMillis + (event.timestamp - finishedAt).coerceAtLeast(0L),
      )
      WorkingGroupOutcome.UserStopped,
      WorkingGroupOutcome.Failed,
      WorkingGroupOutcome.Disconnected,
      WorkingGroupOutcome.Stopped,
      null -> return interactionCleared
    }

    // This replaces the open turn set on interactionCleared. It ties the turn to the reopened
    // group and drops any earlier stop request.
    return interactionCleared.copy(
      workingGroups = state.workingGroups + (pendingGroupId to continuedGroup),
      openTurn = turn.copy(
        submittedSubmissionId = pendingGroupId,
        pendingWorkingGroupId = null,
        stopRequested = false,
      ),
    )
  }

  /**
   * Adds or replaces a turn-stop entry whose duration is measured from the last user prompt.
   */
  private fun withTurnStopped(
    state: SessionProjection,
    id: String,
    timestamp: Long,
  ): SessionProjection {
    val promptAt = state.thread.lastUserPromptAt
    val entry = SessionTurnStop(
      id = id,
      durationMillis = if (promptAt != null && timestamp > promptAt) {
        timestamp - promptAt
      }
      else null,
      timestamp = timestamp,
    )
    // A repeated stop id replaces its entry instead of adding a duplicate.
    val index = SessionTranscriptReducer.indexOfEntry(state.transcript, id) { it is SessionTurnStop }
    val transcript = SessionTranscriptReducer.mutableTranscript(state)
    if (index >= 0) {
      transcript[index] = entry
    }
    else {
      transcript += entry
    }

    return state.copy(
      thread = state.thread.copy(updatedAt = timestamp),
    )
  }

  /**
   * Marks a message complete and overwrites its timestamp with the completion time. A null id is
   * ignored.
   */
  private fun withMessageCompleted(
    state: SessionProjection,
    id: String?,
    timestamp: Long,
  ): SessionProjection {
    if (id == null) return state

    val idx = messageIndex(state, id)
    val transcript = SessionTranscriptReducer.mutableTranscript(state)

    if (idx >= 0) {
      val message = transcript[idx] as SessionMessage
      transcript[idx] = message.copy(isComplete = true, timestamp = timestamp)
    }
    else {
      // A completion for an unknown id adds an empty, complete agent message.
      transcript += SessionMessage(id, MessageRole.Agent, "", isComplete = true, timestamp = timestamp)
    }

    return state.copy(
      thread = state.thread.copy(updatedAt = timestamp),
    )
  }

  /**
   * Checks the last transcript entry before the general search. Callers treat a negative result as
   * not found.
   */
  private fun messageIndex(state: SessionProjection, id: String): Int {
    val last = state.transcript.lastIndex
    if ((state.transcript.getOrNull(last) as? SessionMessage)?.id == id) return last
    return SessionTranscriptReducer.indexOfEntry(state.transcript, id) { it is SessionMessage }
  }

  /**
   * Replaces the goal from the event, keeping completionRecorded only when the event describes the
   * same goal. A null goal clears it.
   */
  private fun withGoal(
    state: SessionProjection,
    body: SessionGoalUpdated,
    timestamp: Long,
  ): SessionProjection {
    val goal = body.goal ?: return state.copy(goal = null).withThreadUpdated(timestamp)
    val createdAt = goal.createdAt
    val previousGoal = state.goal
    // With createdAt present, the goal is the same only if createdAt matches. Without it, the
    // previous goal must also lack createdAt and share the objective, and no goal prompt may
    // follow the last completion.
    val completionRecorded = previousGoal != null && previousGoal.completionRecorded && when (createdAt) {
      null -> previousGoal.createdAt == null &&
              previousGoal.objective == goal.objective &&
              !hasGoalPromptAfterCompletion(state)
      else -> createdAt == previousGoal.createdAt
    }
    val nextState = state.copy(
      goal = SessionGoalState(
        objective = goal.objective,
        status = goal.status,
        createdAt = createdAt,
        timeUsedSeconds = goal.timeUsedSeconds ?: 0L,
        tokensUsed = goal.tokensUsed,
        tokenBudget = goal.tokenBudget,
        controlMethod = goal.controlMethod,
        completionRecorded = completionRecorded,
      ),
    ).withThreadUpdated(timestamp)
    return withGoalCompletionIfIdle(nextState)
  }

  /**
   * Missing entries index as -1. A goal prompt with no completion therefore returns true, while
   * neither existing returns false.
   */
  private fun hasGoalPromptAfterCompletion(state: SessionProjection): Boolean {
    val latestGoalPrompt = state.transcript.indexOfLast {
      it is SessionMessage && it.role == MessageRole.User && it.presentation == SessionGoalPrompt
    }
    val latestGoalCompletion = state.transcript.indexOfLast {
      it is SessionMessage && it.presentation is SessionGoalCompletion
    }
    return latestGoalPrompt > latestGoalCompletion
  }

  /**
   * Completion is recorded only while the session waits for the user or has completed.
   */
  private fun withGoalCompletionIfIdle(state: SessionProjection): SessionProjection {
    return when (state.thread.status) {
      SessionStatus.WaitingForUser,
      SessionStatus.Completed,
        -> withGoalCompletion(state)
      else -> state
    }
  }

  /**
   * Tags the last non-Working agent message between the latest goal prompt and the next user
   * message as the goal completion, once per goal.
   */
  fun withGoalCompletion(state: SessionProjection): SessionProjection {
    val goal = state.goal ?: return state
    if (goal.status != GOAL_STATUS_COMPLETE || goal.completionRecorded) return state
    val promptIndex = state.transcript.indexOfLast {
      it is SessionMessage && it.role == MessageRole.User && it.presentation == SessionGoalPrompt
    }
    if (promptIndex < 0) return state
    // For example, with entries [0 goal prompt, 1 agent Working, 2 agent reply, 3 user],
    // nextPromptIndex is 3 and the scan from 2 down to 1 picks 2.
    val nextPromptIndex = (promptIndex + 1..state.transcript.lastIndex).firstOrNull {
      val entry = state.transcript[it]
      entry is SessionMessage && entry.role == MessageRole.User
    } ?: state.transcript.size
    // When the prompt is the last entry, the range is empty and nothing is recorded.
    val completionIndex = ((nextPromptIndex - 1) downTo (promptIndex + 1)).firstOrNull {
      val message = state.transcript[it]
      message is SessionMessage && message.role == MessageRole.Agent && message.phase != AgentMessagePhase.Working
    } ?: return state
    // Setting this flag makes later calls return early.
    val nextGoal = goal.copy(completionRecorded = true)
    val transcript = SessionTranscriptReducer.mutableTranscript(state)
    val message = transcript[completionIndex] as SessionMessage

    transcript[completionIndex] = message.copy(
      presentation = SessionGoalCompletion(
        timeUsedSeconds = goal.timeUsedSeconds,
      ),
    )
    return state.copy(
      goal = nextGoal,
    )
  }
}
