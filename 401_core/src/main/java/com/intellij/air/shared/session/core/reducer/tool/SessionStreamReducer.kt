/*
 * Turns streamed message chunks into rendered message events while carrying forward an immutable
 * SessionOpenTurnState. That state records the open messages, the active working group, whether
 * its final answer was seen, the last assistant phase, and how many generations each protocol
 * stream has closed. chunk is the entry point: it routes user, runtime and other roles to their
 * own paths, and each path picks a target message id through targetForDelta, idForDelta and
 * openTarget. Every helper returns a Result that pairs the next turn state with events in the
 * order they must be applied. State is only ever replaced by copy, so the returned turn is the
 * only record of any change.
 */
package com.intellij.air.shared.session.core.reducer.tool

import com.intellij.air.shared.session.core.models.SessionMessage
import com.intellij.air.shared.session.core.models.SessionMessageIds
import com.intellij.air.shared.session.core.models.SessionOpenMessage
import com.intellij.air.shared.session.core.models.SessionOpenMessageKind
import com.intellij.air.shared.session.core.models.SessionOpenTurnState
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.reducer.SessionTranscriptReducer
import com.intellij.air.shared.session.events.AgentMessagePhase
import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.MessageRole
import com.intellij.air.shared.session.events.SessionEventRecordingMode
import com.intellij.air.shared.session.events.SessionMessageChunk
import com.intellij.air.shared.session.events.SessionMessageCompleted
import com.intellij.air.shared.session.events.SessionMessageContentReplaced
import com.intellij.air.shared.session.events.SessionMessageDelta
import com.intellij.air.shared.session.events.SessionMessageField
import com.intellij.air.shared.session.events.SessionMessageIdentityBound
import com.intellij.air.shared.session.events.SessionMessageOperation
import com.intellij.air.shared.session.events.SessionMessageParts
import com.intellij.air.shared.session.events.SessionWorkingGroupFinished
import com.intellij.air.shared.session.events.WorkingGroupOutcome
import com.intellij.air.shared.session.events.valueOr
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal object SessionStreamReducer {
    /**
     * Computes the events for one chunk at sequence number seq. The role defaults to Agent,
     * missing content counts as empty text, and an empty protocol message id is treated as absent.
     * A protocol session id is honoured only when the chunk is addressed by id, so the scoped id
     * mixes in the session only for addressed chunks.
     */
    fun chunk(
        state: SessionProjection,
        seq: Long,
        chunk: SessionMessageChunk,
        recordingMode: SessionEventRecordingMode?,
        preferredMessageId: String? = null,
    ): Result {
        // openTurnOf supplies the turn state that every branch below carries forward and returns
        // in its Result.
        val turn = OwnedToolCallTable.openTurnOf(state)
        val role = chunk.role ?: MessageRole.Agent
        val text = chunk.contentDelta.orEmpty()
        val protocolId = chunk.protocolMessageId?.takeIf(String::isNotEmpty)
        val addressed = addressesMessageById(chunk)
        val protocolSessionId = chunk.protocolSessionId?.takeIf { addressed && it.isNotEmpty() }
        // The scoped key is only minted when the chunk carries both halves of the identity; otherwise the
        // bare protocol message id is used.
        val scopedId = protocolId?.let { messageId ->
            if (protocolSessionId != null) SessionMessageIds.scopedProtocolId(protocolSessionId, messageId) else messageId
        }
        val result = when (role) {
            MessageRole.User -> {
                // An addressed user chunk leaves open messages alone. Any other user chunk first
                // closes every open stream, but not addressed messages, and puts their completed
                // events ahead of the user delta.
                val closed = if (addressed) Result(turn, listOf()) else closeStreamMessages(turn)
                // Id precedence is the caller's preferred id, then the scoped protocol id, then
                // the last replayed user message for attachment-only replays, and finally
                // user-<seq>. For example, seq 42 with none of the others gives user-42.
                val userId = preferredMessageId ?: scopedId
                    ?: replayedAttachmentTarget(state, chunk, recordingMode) ?: "$USER_ID_PREFIX$seq"
                Result(
                    closed.turn,
                    closed.events + messageDelta(EventSource.User, userId, text, SessionMessageParts(role, attachments = chunk.attachments, attachmentDelta = chunk.attachmentDelta), chunk.operation == SessionMessageOperation.Replace),
                )
            }

            MessageRole.Runtime -> {
                // Runtime text streams as a Thought message, and any stream displaced to make room
                // is completed before the delta.
                val target = targetForDelta(state, turn, SessionOpenMessageKind.Thought, scopedId, seq, preferredMessageId, addressed)
                val parts = SessionMessageParts(
                    role,
                    parentToolCallId = chunk.parentToolCallId,
                )
                Result(
                    target.turn,
                    listOfNotNull(
                        target.completedMessageId?.let(::messageCompleted),
                        messageDelta(
                            EventSource.Agent,
                            target.messageId,
                            text,
                            parts,
                            chunk.operation == SessionMessageOperation.Replace,
                        ),
                    ),
                )
            }

            else -> assistantChunk(state, seq, chunk, recordingMode, scopedId, text, preferredMessageId)
        }
        // When the protocol identity is known, the bind to the preferred message id precedes the content events.
        return if (protocolSessionId != null && protocolId != null && preferredMessageId != null) Result(
            result.turn,
            listOf(messageIdentity(protocolSessionId, protocolId, preferredMessageId, role)) + result.events,
        ) else result
    }

    /**
     * Only during history replay, a chunk with attachments but no text is merged into the
     * transcript's last entry, and only when that entry is a user message. In every other case it
     * returns null.
     */
    private fun replayedAttachmentTarget(
        state: SessionProjection,
        chunk: SessionMessageChunk,
        recordingMode: SessionEventRecordingMode?,
    ): String? =
        if (recordingMode == SessionEventRecordingMode.HISTORY_REPLAY && chunk.contentDelta.isNullOrEmpty() && chunk.attachmentDelta.isNotEmpty()) {
            (state.transcript.lastOrNull() as? SessionMessage)?.takeIf { it.role == MessageRole.User }?.id
        } else {
            null
        }

    /**
     * Streams agent text into an assistant message and keeps working groups and phase boundaries
     * consistent. It resolves lateness and phase, assigns a group, closes the previous assistant
     * stream on a phase change, picks the target message, emits the delta, and may then collapse
     * the active group.
     */
    private fun assistantChunk(
        state: SessionProjection,
        seq: Long,
        chunk: SessionMessageChunk,
        recordingMode: SessionEventRecordingMode?,
        scopedId: String?,
        text: String,
        preferredMessageId: String?,
    ): Result {
        val addressedById = addressesMessageById(chunk)
        // Only chunks addressed by id can refer to an existing transcript message; all other
        // chunks stream into an open or new message.
        val existing = if (addressedById) state.message(preferredMessageId) else null
        // A chunk that rewrites an addressed assistant message whose turn has already ended must stay in
        // that message and must not wake the historical working group.
        val late = existing?.complete == true || isLateLiveChunk(state, recordingMode)
        val operation = chunk.operation
        val phaseUpdate = messagePhase(chunk.phase, operation, late)
        // Only a live chunk starting a new message moves the group and phase boundaries.
        val phase = if (!late && existing == null) phaseUpdate.valueOr<AgentMessagePhase?>(null) else null
        // This uses the chunk's phase even for an existing message. A Final phase on an incomplete
        // message of the active group therefore still marks that group's final answer as seen.
        val turnWithFinalMessageSeen = withFinalMessageSeen(OwnedToolCallTable.openTurnOf(state), existing, phaseUpdate.valueOr(null))
        // A null phase leaves the group untouched and gives the message no group id. For addressed
        // chunks the boundary step is skipped entirely, so lastAssistantPhase is not updated
        // either.
        val group = turnWithFinalMessageSeen.messageGroup(seq, phase)
        // Addressed chunks never close the open assistant stream on a phase change.
        val boundary = if (addressedById) Result(group.turn, listOf()) else group.turn.phaseBoundary(phase)
        val target =
            if (late && state.message(preferredMessageId) != null) {
                Target(boundary.turn, checkNotNull(preferredMessageId))
            } else {
                targetForDelta(state, boundary.turn, SessionOpenMessageKind.Assistant, scopedId, seq, preferredMessageId, addressedById)
            }
        val parts = SessionMessageParts(
            MessageRole.Agent,
            phaseUpdate,
            group.id,
            chunk.parentToolCallId,
            cloudRunOnboardingMessageType = chunk.cloudRunOnboardingMessageType,
        )
        val delta = messageDelta(
            EventSource.Agent,
            target.messageId,
            text,
            parts,
            operation == SessionMessageOperation.Replace,
        )
        // Events are ordered as phase-boundary completion, working group finish, completion of the
        // displaced stream, and then the delta. A collapse finish, if any, is appended last.
        return collapseWorkingGroup(
            Result(target.turn, boundary.events + group.events + listOfNotNull(target.completedMessageId?.let(::messageCompleted)) + delta),
            chunk,
            late,
            existing,
        )
    }

    /**
     * During history replay a chunk is never late; otherwise it is late once the latest prompt turn has ended.
     */
    fun isLateLiveChunk(
        state: SessionProjection,
        recordingMode: SessionEventRecordingMode?,
    ): Boolean = when (recordingMode) {
        SessionEventRecordingMode.HISTORY_REPLAY -> false
        // Reconnect side-state and an unknown mode are both treated as live, so lateness depends
        // on whether the latest prompt turn ended.
        SessionEventRecordingMode.RECONNECT_SIDE_STATE,
        null,
        -> state.latestPromptTurnEnded()
    }

    /**
     * A late Append keeps the stored phase (Unchanged) unless the chunk clears it. Replace
     * operations and chunks that are not late pass the phase through as sent.
     */
    private fun messagePhase(
        phase: SessionMessageField<AgentMessagePhase>,
        operation: SessionMessageOperation,
        late: Boolean,
    ): SessionMessageField<AgentMessagePhase> =
        if (late && operation == SessionMessageOperation.Append && phase != SessionMessageField.Cleared) {
            SessionMessageField.Unchanged
        } else {
            phase
        }

    /**
     * Finds the transcript entry with this id that is a SessionMessage. It returns null for a null
     * id, an unknown id, or an entry of another type.
     */
    private fun SessionProjection.message(id: String?): SessionMessage? =
        id?.let { SessionTranscriptReducer.indexOfEntry(transcript, it) { entry -> entry is SessionMessage } }
            ?.let { transcript.getOrNull(it) as? SessionMessage }

    /**
     * Sets finalMessageSeen only when a Final phase targets an incomplete existing message that
     * belongs to the active working group; otherwise the turn is returned unchanged.
     */
    private fun withFinalMessageSeen(
        turn: SessionOpenTurnState,
        message: SessionMessage?,
        phase: AgentMessagePhase?,
    ): SessionOpenTurnState {
        val finalTarget = phase == AgentMessagePhase.Final &&
            message != null &&
            !message.complete &&
            message.workingGroupId != null &&
            message.workingGroupId == turn.activeWorkingGroupId
        return if (finalTarget) turn.copy(finalMessageSeen = true) else turn
    }

    /**
     * An explicit addressedById flag wins. Without it, a non-empty protocol session id makes the
     * chunk addressed.
     */
    fun addressesMessageById(chunk: SessionMessageChunk): Boolean =
        chunk.addressedById ?: !chunk.protocolSessionId.isNullOrEmpty()

    const val USER_ID_PREFIX = "user-"

    /**
     * Turn state after group handling, the group id stamped on the message (null for none), and
     * any group-finished events.
     */
    private class MessageGroup(val turn: SessionOpenTurnState, val id: String?, val events: List<RenderedEvent>)

    /**
     * Assigns the working group for a new live assistant message. Final joins the active group and
     * flags its final answer, while Working joins or opens a group. If a final answer was already
     * seen, Working first finishes the old group as Completed.
     */
    private fun SessionOpenTurnState.messageGroup(seq: Long, phase: AgentMessagePhase?): MessageGroup {
        return when (phase) {
            null -> MessageGroup(this, null, listOf())
            // A final message marks the active working group as having seen its final answer.
            AgentMessagePhase.Final -> {
                val id = activeWorkingGroupId
                MessageGroup(if (id != null) copy(finalMessageSeen = true) else this, id, emptyList())
            }

            // A working message after a final one finishes that group and opens a new one.
            AgentMessagePhase.Working -> {
                // With the final answer seen but no active group, a working message is left
                // ungrouped.
                if (finalMessageSeen && activeWorkingGroupId == null) {
                    MessageGroup(this, null, listOf())
                } else {
                    var turn = this
                    var finishedGroup: RenderedEvent? = null
                    if (finalMessageSeen) {
                        val finished = finishWorkingGroup(turn, WorkingGroupOutcome.Completed)
                        turn = finished.turn
                        finishedGroup = finished.events.singleOrNull()
                    }
                    // Keeps the current group id or mints working-<seq>, for example working-7 at
                    // seq 7.
                    val id = turn.activeWorkingGroupId ?: "$WORKING_GROUP_ID_PREFIX$seq"
                    MessageGroup(turn.copy(activeWorkingGroupId = id), id, listOfNotNull(finishedGroup))
                }
            }
        }
    }

    /**
     * Closes the open assistant stream when the phase differs from the last recorded assistant
     * phase. A first phase, where lastAssistantPhase is null, never closes anything, and only the
     * first open assistant stream is closed.
     */
    private fun SessionOpenTurnState.phaseBoundary(phase: AgentMessagePhase?): Result {
        phase ?: return Result(this, listOf())
        var next = this
        val events = mutableListOf<RenderedEvent>()
        lastAssistantPhase?.takeIf { phase != it }?.let {
            next.openMessages.filterIsInstance<SessionOpenMessage.Stream>()
                .firstOrNull { it.kind == SessionOpenMessageKind.Assistant }
                ?.let { open ->
                    next = next.closed(open)
                    events += messageCompleted(open.id)
                }
        }
        // The new phase is always recorded, even when nothing was closed.
        return Result(next.copy(lastAssistantPhase = phase), events)
    }

    /**
     * Closes the active working group right after a chunk that asks for it, unless the chunk is late,
     * targets a completed message, or continues a message grouped elsewhere.
     */
    private fun collapseWorkingGroup(
        result: Result,
        chunk: SessionMessageChunk,
        late: Boolean,
        existing: SessionMessage?,
    ): Result {
        if (late || existing?.complete == true || !chunk.collapseWorkingGroup) return result
        val groupId = result.turn.activeWorkingGroupId ?: return result
        // A chunk that continues a message belonging to another group leaves the active group
        // open.
        if (existing != null && existing.workingGroupId != groupId) return result
        return Result(
            result.turn.copy(activeWorkingGroupId = null),
            result.events + workingGroupFinished(groupId, WorkingGroupOutcome.Completed),
        )
    }

    /**
     * Where a delta goes. completedMessageId names a stream closed to make room; chunk emits its
     * completed event before the delta.
     */
    private class Target(val turn: SessionOpenTurnState, val messageId: String, val completedMessageId: String? = null) {
        fun withCompletedMessage(id: String?): Target =
            Target(turn, messageId, id)
    }

    /**
     * Addressed chunks with a preferred id write to that id directly. Everything else goes through
     * the per-kind stream logic in idForDelta.
     */
    private fun targetForDelta(
        state: SessionProjection,
        turn: SessionOpenTurnState,
        kind: SessionOpenMessageKind,
        scopedId: String?,
        seq: Long,
        preferredMessageId: String?,
        addressedById: Boolean,
    ): Target {
        // Content addressed by ID never consults the generation table.
        if (addressedById && preferredMessageId != null) {
            val existing = state.message(preferredMessageId)
            // An incomplete message not yet tracked is registered as Addressed so later closes can
            // complete it. A complete or already tracked message is written to without changing
            // the turn.
            if (existing?.complete != true && turn.openMessages.none { it.id == preferredMessageId }) {
                return Target(
                    turn.copy(openMessages = turn.openMessages + SessionOpenMessage.Addressed(kind, preferredMessageId)),
                    preferredMessageId,
                )
            }
            return Target(turn, preferredMessageId)
        }
        return turn.idForDelta(kind, scopedId, seq, preferredMessageId)
    }

    /**
     * Chooses the stream of this kind to continue or open. A stream interrupted by a tool boundary
     * resumes only when the same scoped protocol id returns; otherwise the stream is closed and a
     * new segment opens.
     */
    private fun SessionOpenTurnState.idForDelta(
        kind: SessionOpenMessageKind,
        scopedId: String?,
        seq: Long,
        preferredMessageId: String?,
    ): Target {
        val open = openMessages.filterIsInstance<SessionOpenMessage.Stream>().firstOrNull { it.kind == kind }
        if (open?.interrupted == true) {
            // The same protocol id resumes the interrupted stream under its old id and clears the
            // interrupted flag.
            if (scopedId != null && open.protocolId == scopedId) return Target(withOpenMessage(open.copy(interrupted = false)), open.id)
            val afterClose = closed(open)
            // A different or missing id closes the interrupted stream, reports it as completed,
            // and opens a fresh one.
            return afterClose.openTarget(kind, scopedId, seq, preferredMessageId).withCompletedMessage(open.id)
        }
        if (scopedId == null) {
            // Without a protocol id, the open stream of this kind continues, or a new one opens.
            return open?.let { Target(this, it.id) } ?: openTarget(kind, null, seq, preferredMessageId)
        }
        // The same protocol id continues the open stream; a new one closes it and opens the next segment.
        return if (open != null && open.protocolId == scopedId) {
            Target(this, open.id)
        } else {
            val afterClose = open?.let { closed(it) } ?: this
            // Closing first bumps the generation count, so the new segment gets the next segment
            // number.
            afterClose.openTarget(kind, scopedId, seq, preferredMessageId).withCompletedMessage(open?.id)
        }
    }

    /**
     * Opens a new stream of this kind. Without a protocol id the id is a prefix plus seq, for
     * example msg-12 for an assistant stream at seq 12. With one, the preferred id or a segment id
     * numbered by closed generations is used.
     */
    private fun SessionOpenTurnState.openTarget(
        kind: SessionOpenMessageKind,
        protocolId: String?,
        seq: Long,
        preferredMessageId: String?,
    ): Target {
        val stream = if (protocolId == null) {
            val prefix = when (kind) {
                SessionOpenMessageKind.Assistant -> ASSISTANT_ID_PREFIX
                SessionOpenMessageKind.Thought -> THOUGHT_ID_PREFIX
            }
            SessionOpenMessage.Stream(kind, id = "$prefix$seq")
        } else {
            // The segment number counts the generations already closed for this protocol id.
            val candidate = SessionOpenMessage.Stream(kind, id = "", protocolId = protocolId)
            // Counts closes recorded for this key by closed. After two earlier segments closed,
            // the bucket is 2; the first segment gets 0.
            val bucket = closedProtocolGenerations[candidate.generationKey] ?: 0
            val id = preferredMessageId ?: when (kind) {
                SessionOpenMessageKind.Assistant -> SessionMessageIds.assistantSegmentId(protocolId, bucket)
                SessionOpenMessageKind.Thought -> SessionMessageIds.thoughtSegmentId(protocolId, bucket)
            }
            candidate.copy(id = id)
        }
        return Target(withOpenMessage(stream), stream.id)
    }

    /**
     * Handles a tool boundary. Streams without a protocol id are closed and completed, protocol
     * streams are only marked interrupted, and addressed messages are untouched. With nothing
     * open, it returns the turn unchanged with no events.
     */
    fun toolBoundary(turn: SessionOpenTurnState): Result {
        if (turn.openMessages.isEmpty()) return Result(turn, listOf())
        var next = turn
        val events = mutableListOf<RenderedEvent>()
        turn.openMessages.forEach { open ->
            when (open) {
                // Addressed messages stay open across a tool boundary.
                is SessionOpenMessage.Addressed -> Unit
                is SessionOpenMessage.Stream -> if (open.protocolId == null) {
                    next = next.closed(open)
                    events += messageCompleted(open.id)
                } else {
                    // Protocol streams stay open, marked interrupted, so a later chunk with the same
                    // protocol id resumes them.
                    next = next.withOpenMessage(open.copy(interrupted = true))
                }
            }
        }
        return Result(next, events)
    }

    /**
     * Closes every open message, addressed ones included, with a completed event for each.
     */
    fun closeOpenAgentMessages(turn: SessionOpenTurnState): Result =
        turn.closeMessages(turn.openMessages)

    /**
     * Closes only streams, leaving addressed messages open.
     */
    fun closeStreamMessages(turn: SessionOpenTurnState): Result =
        turn.closeMessages(turn.openMessages.filterIsInstance<SessionOpenMessage.Stream>())

    /**
     * Closes each message in list order and emits one completed event per message, in the same
     * order.
     */
    private fun SessionOpenTurnState.closeMessages(messages: List<SessionOpenMessage>): Result {
        if (messages.isEmpty()) return Result(this, listOf())
        var next = this
        messages.forEach { next = next.closed(it) }
        return Result(next, messages.map { messageCompleted(it.id) })
    }

    /**
     * Clears the active group and the final-seen flag. A finished event is emitted only when a
     * group was active.
     */
    fun finishWorkingGroup(turn: SessionOpenTurnState, outcome: WorkingGroupOutcome): Result {
        val groupId = turn.activeWorkingGroupId
        return Result(
            turn.copy(activeWorkingGroupId = null, finalMessageSeen = false),
            listOfNotNull(groupId?.let { workingGroupFinished(it, outcome) }),
        )
    }

    /**
     * Next turn state plus the events to apply, in order.
     */
    class Result(val turn: SessionOpenTurnState, val events: List<RenderedEvent>)

    /**
     * Removes the message by id. For a stream it also increments the closed-generation count for
     * its key, for example 0 to 1, which openTarget reads as the next segment number.
     */
    private fun SessionOpenTurnState.closed(message: SessionOpenMessage): SessionOpenTurnState {
        val remaining = openMessages.filterNot { it.id == message.id }
        val generationKey =
            when (message) {
                // Addressed messages never register into the generation table.
                is SessionOpenMessage.Addressed -> return copy(openMessages = remaining)
                is SessionOpenMessage.Stream -> message.generationKey
            }
        val bucket = closedProtocolGenerations[generationKey] ?: 0
        return copy(
            openMessages = remaining,
            closedProtocolGenerations = closedProtocolGenerations + (generationKey to bucket + 1),
        )
    }

    /**
     * Keeps at most one stream per kind. The same id is updated in place and keeps its position; a
     * different id drops the old stream of that kind and appends the new one. Addressed entries
     * are never removed here.
     */
    private fun SessionOpenTurnState.withOpenMessage(message: SessionOpenMessage.Stream): SessionOpenTurnState {
        val sameKindIndex = openMessages.indexOfFirst { it is SessionOpenMessage.Stream && it.kind == message.kind }
        val messages = when {
            // The same live generation continuing (e.g. coming back from a tool boundary): update in place.
            sameKindIndex >= 0 && openMessages[sameKindIndex].id == message.id -> openMessages.toMutableList().also { it[sameKindIndex] = message }
            // Otherwise it replaces any open stream of the same kind.
            else -> openMessages.filterNot {
                it is SessionOpenMessage.Stream && it.kind == message.kind
            } + message
        }
        return copy(openMessages = messages)
    }

    /**
     * A Replace operation swaps the whole content; otherwise the text is appended as a delta.
     */
    private fun messageDelta(source: EventSource, messageId: String, text: String, parts: SessionMessageParts, replace: Boolean): RenderedEvent = RenderedEvent.Message(
        source,
        if (replace) {
            SessionMessageContentReplaced(messageId, text, parts)
        } else {
            SessionMessageDelta(messageId, text, parts)
        },
    )

    /**
     * Completion events always carry the Agent source, even when a user chunk triggered the close.
     */
    private fun messageCompleted(messageId: String): RenderedEvent = RenderedEvent.Message(
        EventSource.Agent,
        SessionMessageCompleted(messageId),
    )

    /**
     * Binds the agent's protocol session and message ids to the local message id for the given
     * role.
     */
    private fun messageIdentity(
        agentSessionId: String,
        agentMessageId: String,
        messageId: String,
        role: MessageRole,
    ): RenderedEvent.Message = RenderedEvent.Message(
        EventSource.Agent,
        SessionMessageIdentityBound(agentSessionId, agentMessageId, messageId, role),
    )

    /**
     * Group-finished events carry the Runtime source.
     */
    private fun workingGroupFinished(groupId: String, outcome: WorkingGroupOutcome): RenderedEvent = RenderedEvent.Message(
        EventSource.Runtime,
        SessionWorkingGroupFinished(groupId, outcome),
    )

    /** User message id derived from the scoped protocol identity. */
    fun provisionalUserMessageId(agentSessionId: String, agentMessageId: String): String =
        "$USER_ID_PREFIX${SessionMessageIds.scopedProtocolId(agentSessionId, agentMessageId)}"

    /**
     * Prefixes joined with seq when no protocol id or existing group supplies an id.
     */
    const val ASSISTANT_ID_PREFIX = "msg-"
    const val WORKING_GROUP_ID_PREFIX = "working-"
    const val TURN_STOP_ID_PREFIX = "turn-stop-"
    const val THOUGHT_ID_PREFIX = "thought-"
}
