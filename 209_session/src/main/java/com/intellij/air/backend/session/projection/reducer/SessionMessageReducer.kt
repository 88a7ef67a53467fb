/*
 * Folds message, working-group, turn-stop and goal events into a SessionProjection and returns the
 * updated projection. reduce first calls SessionTranscriptReducer.withOwnedTranscript and then
 * dispatches on the event type. Each handler edits the list returned by
 * SessionTranscriptReducer.mutableTranscript and then copies the state without passing a
 * transcript, so the handlers depend on reduce having taken ownership first. Message deltas also
 * drive working groups: a Working-phase message with text opens a group, a Final-phase message
 * flags it, and WorkingGroupFinished closes it. Goal updates and completed messages may tag the
 * agent reply to the latest goal prompt once the thread is idle.
 */
package com.intellij.air.backend.session.projection.reducer

import com.intellij.air.backend.session.api.SessionUserPromptKind
import com.intellij.air.backend.session.log.SessionPromptTranscriptCodec
import com.intellij.air.backend.session.log.recordingMode
import com.intellij.air.backend.session.log.withThreadUpdated
import com.intellij.air.backend.session.log.models.AgentMessagePhase
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.MessageRole
import com.intellij.air.backend.session.log.models.SessionEvent
import com.intellij.air.backend.session.log.models.SessionEventPayload
import com.intellij.air.backend.session.log.models.SessionEventRecordingMode
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionGoalCompletion
import com.intellij.air.backend.session.log.models.SessionGoalPrompt
import com.intellij.air.backend.session.log.models.SessionGoalState
import com.intellij.air.backend.session.log.models.SessionMessage
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.SessionStatus
import com.intellij.air.backend.session.log.models.SessionTurnStop
import com.intellij.air.backend.session.log.models.SessionWorkingGroup
import com.intellij.air.backend.session.log.models.WorkingGroupOutcome

internal object SessionMessageReducer {
    /**
     * Handles only five event types, and any other type throws through error. MessageCompleted is
     * the one branch that also tries to record goal completion afterwards.
     */
    fun reduce(state: SessionProjection, event: SessionEvent): SessionProjection {
        val ownedState = SessionTranscriptReducer.withOwnedTranscript(state)
        val payload = event.payload
        return when (event.type) {
            SessionEventType.MessageDelta -> withMessageDelta(ownedState, payload, event.source, event.timestamp)
            SessionEventType.MessageCompleted -> withMessageCompleted(ownedState, payload, event.timestamp).withGoalCompletionIfIdle()
            SessionEventType.WorkingGroupFinished -> withWorkingGroupFinished(ownedState, payload, event.timestamp)
            SessionEventType.TurnStopped -> withTurnStopped(ownedState, payload, event.timestamp)
            SessionEventType.GoalUpdated -> withGoal(ownedState, payload, event.timestamp)
            else -> error("Unsupported SessionMessageReducer event: ${event.type}")
        }
    }

    /**
     * A delta without a messageId leaves the state unchanged. A missing role defaults to Agent,
     * and a missing contentDelta appends nothing to the text.
     */
    private fun withMessageDelta(state: SessionProjection, payload: SessionEventPayload, source: EventSource, at: Long): SessionProjection {
        val id = payload.string("messageId") ?: return state
        val contentDelta = payload.string("contentDelta").orEmpty()
        val role = payload.enum<MessageRole>("role") ?: MessageRole.Agent
        val phase = payload.enum<AgentMessagePhase>("messagePhase")
        val workingGroupId = payload.string("workingGroupId")
        val parentToolCallId = payload.string("parentToolCallId")
        val attachments = SessionPromptTranscriptCodec.readAttachments(payload.jsonObject())
        val skills = SessionPromptTranscriptCodec.readSkills(payload.jsonObject())
        val contextItems = SessionPromptTranscriptCodec.readContextItems(payload.jsonObject())
        val promptText = SessionPromptTranscriptCodec.readPromptText(payload.jsonObject())
        // True when the recording mode asks for user prompt timestamps to be suppressed, which
        // stops a replayed prompt from moving lastUserPromptAt.
        val replay = recordingMode(payload)?.suppressesUserPromptTimestamp == true
        // Only the Goal prompt kind maps to a presentation; when the payload has no kind, the
        // presentation is null and an existing presentation is kept.
        val presentation = when (payload.enum<SessionUserPromptKind>("userPromptKind")) {
            null -> null
            SessionUserPromptKind.Goal -> SessionGoalPrompt
        }
        // Checks the last entry first, which skips a full scan when deltas keep arriving for the
        // newest message. It then falls back to the first matching id, and yields -1 when the
        // message is new.
        val existingIndex = state.transcript.lastIndex.takeIf { state.transcript.getOrNull(it) is SessionMessage && (state.transcript[it] as SessionMessage).id == id }
            ?: state.transcript.indexOfFirst { item -> item is SessionMessage && item.id == id }
        // Null for a new message, so a new user message counts as not yet stored as a user prompt.
        val existingRole = existingIndex.takeIf { it >= 0 }?.let { (state.transcript[it] as SessionMessage).role }
        // Moves the prompt marker only for a live (non-replay) user-sourced user message whose id
        // was never observed and that is not already stored with the User role. Later deltas of
        // the same prompt fail the observed check, so the marker keeps the time of the first
        // chunk.
        val updatesPromptMarker = !replay && source == EventSource.User && role == MessageRole.User &&
            id !in state.observedUserPromptMessageIds && existingRole != MessageRole.User
        // The id is recorded for every user-role delta, replayed ones included, so a later live
        // delta with the same id cannot move the marker.
        val observedUserPromptMessageIds = if (role == MessageRole.User && id !in state.observedUserPromptMessageIds) {
            state.observedUserPromptMessageIds + id
        } else {
            state.observedUserPromptMessageIds
        }
        val transcript = SessionTranscriptReducer.mutableTranscript(state)
        // Merges into the existing message: each optional field is replaced only when this delta
        // supplies it. Context items are checked for emptiness instead of null, because the codec
        // returns a list for them.
        if (existingIndex >= 0) {
            val existing = transcript[existingIndex] as SessionMessage
            transcript[existingIndex] = existing.appendText(
                delta = contentDelta,
                role = role,
                attachments = attachments ?: existing.attachments,
                skills = skills ?: existing.skills,
                phase = phase ?: existing.phase,
                workingGroupId = workingGroupId ?: existing.workingGroupId,
                presentation = presentation ?: existing.presentation,
                parentToolCallId = parentToolCallId ?: existing.parentToolCallId,
                updatedAt = at,
                contextItems = contextItems.ifEmpty { existing.contextItems },
                rawPromptText = promptText ?: existing.rawPromptText
            )
        } else {
            // New messages are appended at the end and stay non-markdown until a MessageCompleted
            // event arrives for their id.
            transcript += SessionMessage(
                id = id,
                role = role,
                text = contentDelta,
                isMarkdown = false,
                phase = phase,
                workingGroupId = workingGroupId,
                updatedAt = at,
                presentation = presentation,
                parentToolCallId = parentToolCallId,
                attachments = attachments.orEmpty(),
                skills = skills.orEmpty(),
                contextItems = contextItems,
                rawPromptText = promptText
            )
        }
        // The message just written sits at the existing index, or at the last index when it was
        // appended.
        val message = transcript[if (existingIndex >= 0) existingIndex else transcript.lastIndex] as SessionMessage
        // Any user-role delta clears chainHeldPrompt. A group's duration is marked unreliable when
        // the event comes from a HISTORY_REPLAY recording.
        return withWorkingGroupMessage(
            state = state.copy(
                thread = state.thread.copy(
                    updatedAt = at,
                    lastUserPromptAt = if (updatesPromptMarker) at else state.thread.lastUserPromptAt,
                    lastUserPromptOriginAutomationId = if (updatesPromptMarker) null else state.thread.lastUserPromptOriginAutomationId
                ),
                observedUserPromptMessageIds = observedUserPromptMessageIds,
                chainHeldPrompt = if (role == MessageRole.User) null else state.chainHeldPrompt
            ),
            phase = message.phase,
            workingGroupId = message.workingGroupId,
            hasRenderableText = message.hasText,
            hasReliableDuration = recordingMode(payload) != SessionEventRecordingMode.HISTORY_REPLAY,
            at = at
        )
    }

    /**
     * Only messages with both a phase and a workingGroupId affect groups; all other messages
     * return the state unchanged.
     */
    private fun withWorkingGroupMessage(
        state: SessionProjection,
        phase: AgentMessagePhase?,
        workingGroupId: String?,
        hasRenderableText: Boolean,
        hasReliableDuration: Boolean,
        at: Long
    ): SessionProjection {
        val groupId = workingGroupId ?: return state
        return when (phase) {
            null -> state
            // A group opens on its first Working message that has renderable text. Later Working
            // messages are ignored, so startedAt keeps the time of the first one.
            AgentMessagePhase.Working -> if (!hasRenderableText || groupId in state.workingGroups) state else state.copy(
                workingGroups = state.workingGroups + (groupId to SessionWorkingGroup(
                    id = groupId,
                    startedAt = at,
                    hasReliableDuration = hasReliableDuration
                ))
            )
            // Final only flags a group that already exists, is unfinished and is not flagged yet;
            // it never creates a group.
            AgentMessagePhase.Final -> {
                val group = state.workingGroups[groupId] ?: return state
                if (group.finishedAt != null || group.hasFinalMessage) state else state.copy(
                    workingGroups = state.workingGroups + (groupId to group.copy(hasFinalMessage = true))
                )
            }
        }
    }

    /**
     * Closes a known, unfinished group and stamps the outcome, which defaults to Stopped. Unknown
     * groups and repeated finishes are ignored, so the first finish wins.
     */
    private fun withWorkingGroupFinished(state: SessionProjection, payload: SessionEventPayload, at: Long): SessionProjection {
        val groupId = payload.string("workingGroupId") ?: return state
        val outcome = payload.enum<WorkingGroupOutcome>("outcome") ?: WorkingGroupOutcome.Stopped
        val group = state.workingGroups[groupId] ?: return state
        if (group.finishedAt != null) return state
        return state.copy(
            thread = state.thread.copy(updatedAt = at),
            workingGroups = state.workingGroups + (groupId to group.copy(
                finishedAt = at,
                outcome = outcome
            ))
        )
    }

    private fun withTurnStopped(state: SessionProjection, payload: SessionEventPayload, at: Long): SessionProjection {
        val id = payload.string("stopId") ?: return state
        val startedAt = state.thread.lastUserPromptAt
        // The duration is measured from the last user prompt. For example, lastUserPromptAt 1000
        // and at 4500 give 3500 ms. It is null when there is no prompt or the stop is not later
        // than the prompt.
        val stop = SessionTurnStop(
            id = id,
            durationMs = if (startedAt != null && at > startedAt) at - startedAt else null,
            at = at
        )
        // A repeated stop id replaces its entry in place instead of adding a second stop.
        val index = state.transcript.indexOfFirst { it is SessionTurnStop && it.id == id }
        val transcript = SessionTranscriptReducer.mutableTranscript(state)
        if (index >= 0) transcript[index] = stop else transcript += stop
        return state.copy(thread = state.thread.copy(updatedAt = at))
    }

    /**
     * Marks the message as markdown. If no delta has been seen for the id, an empty agent message
     * is appended so later deltas with that id merge into it.
     */
    private fun withMessageCompleted(state: SessionProjection, payload: SessionEventPayload, at: Long): SessionProjection {
        val id = payload.string("messageId") ?: return state
        val index = state.transcript.lastIndex.takeIf { state.transcript.getOrNull(it) is SessionMessage && (state.transcript[it] as SessionMessage).id == id }
            ?: state.transcript.indexOfFirst { item -> item is SessionMessage && item.id == id }
        val transcript = SessionTranscriptReducer.mutableTranscript(state)
        if (index >= 0) {
            val message = transcript[index] as SessionMessage
            transcript[index] = message.copy(isMarkdown = true, updatedAt = at)
        } else {
            transcript += SessionMessage(
                id = id,
                role = MessageRole.Agent,
                text = "",
                isMarkdown = true,
                updatedAt = at
            )
        }
        return state.copy(thread = state.thread.copy(updatedAt = at))
    }

    private fun withGoal(state: SessionProjection, payload: SessionEventPayload, at: Long): SessionProjection {
        // An absent goal key is ignored, while an explicit null clears the goal.
        if ("goal" !in payload) return state
        if (payload.isNull("goal")) return state.copy(goal = null).withThreadUpdated(at)
        val goal = payload.objectValue("goal") ?: return state
        // A blank or missing objective or status drops the whole update and keeps the previous
        // goal.
        val objective = goal.string("objective")?.takeIf { it.isNotBlank() } ?: return state
        val status = goal.string("status")?.takeIf { it.isNotBlank() } ?: return state
        val createdAt = goal.long("createdAt")
        val previousGoal = state.goal
        // completionRecorded carries over only when createdAt is non-null and equals the previous
        // goal's createdAt. For example, a previous goal created at 100 with completion recorded
        // stays recorded on an update with createdAt 100. An update with createdAt 200 starts
        // again at false, so its completion can be tagged.
        return state.copy(goal = SessionGoalState(
            objective = objective,
            status = status,
            createdAt = createdAt,
            timeUsedSeconds = goal.long("timeUsedSeconds") ?: 0L,
            tokenBudget = goal.long("tokenBudget"),
            controlMethod = goal.string("controlMethod"),
            completionRecorded = createdAt != null && previousGoal?.createdAt == createdAt && previousGoal?.completionRecorded == true
        )).withThreadUpdated(at).withGoalCompletionIfIdle()
    }

    /**
     * Goal completion is recorded only while the thread is WaitingForUser or Completed, so a reply
     * still streaming in a running turn is not tagged early.
     */
    private fun SessionProjection.withGoalCompletionIfIdle(): SessionProjection =
        if (thread.status == SessionStatus.WaitingForUser || thread.status == SessionStatus.Completed) withGoalCompletion(this) else this

    /**
     * Tags the agent reply to the latest goal prompt with SessionGoalCompletion. The search window
     * runs from after that prompt to before the next user message. For example, [goal prompt 0,
     * agent Working 1, agent Final 2, user 3] gives promptIndex 0 and nextPromptIndex 3, then
     * scans 2 down to 1 and picks 2.
     */
    fun withGoalCompletion(state: SessionProjection): SessionProjection {
        val goal = state.goal ?: return state
        // Runs only for a goal whose status is exactly "complete" and that has not been recorded
        // yet.
        if (goal.status != GOAL_STATUS_COMPLETE || goal.completionRecorded) return state
        val promptIndex = state.transcript.indexOfLast { entry ->
            entry is SessionMessage && entry.role == MessageRole.User && entry.presentation == SessionGoalPrompt
        }
        if (promptIndex < 0) return state
        val nextPromptIndex = ((promptIndex + 1) until state.transcript.size).firstOrNull { index ->
            state.transcript[index].let { it is SessionMessage && it.role == MessageRole.User }
        } ?: state.transcript.size
        // Picks the last agent message in the window that is not in the Working phase. If there is
        // none, the state is returned without setting completionRecorded, so a later call can
        // still tag the reply.
        val messageIndex = ((nextPromptIndex - 1) downTo (promptIndex + 1)).firstOrNull { index ->
            state.transcript[index].let { it is SessionMessage && it.role == MessageRole.Agent && it.phase != AgentMessagePhase.Working }
        } ?: return state
        val completedGoal = goal.copy(completionRecorded = true)
        val transcript = SessionTranscriptReducer.mutableTranscript(state)
        // Replaces any earlier presentation on that message with the completion marker, carrying
        // the goal's timeUsedSeconds.
        transcript[messageIndex] = (transcript[messageIndex] as SessionMessage)
            .copy(presentation = SessionGoalCompletion(timeUsedSeconds = goal.timeUsedSeconds))
        return state.copy(goal = completedGoal)
    }

    /**
     * Compared by exact string equality with the goal status read from the payload.
     */
    private const val GOAL_STATUS_COMPLETE = "complete"
}
