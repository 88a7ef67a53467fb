/*
 * Turns one session event into an incremental GUI update by reading the session projection as it
 * stands after that event. The main function first finds the transcript entry the event touched,
 * using the payload id picked per event type and a fallback through the approval carrier index. It
 * then picks a conversion by event type: removal events, thread lifecycle snapshots, re-sends for
 * a finished working group, streamed agent text, or the general per-entry conversion. A final
 * agent message in a working group also re-sends the group's other messages with their text kept.
 * The result carries the given metadata and baseSeq unchanged.
 */
package com.intellij.air.backend.session.projection

import com.intellij.air.backend.session.log.SessionTurnFileChangesMatcher
import com.intellij.air.backend.session.log.models.AgentMessagePhase
import com.intellij.air.backend.session.log.models.MessageRole
import com.intellij.air.backend.session.log.models.SessionEvent
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionFollowUpAttemptOutcome
import com.intellij.air.backend.session.log.models.SessionFollowUpQueueMutation
import com.intellij.air.backend.session.log.models.SessionGoalCompletion
import com.intellij.air.backend.session.log.models.SessionMessage
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.SessionTranscriptEntry
import com.intellij.air.backend.session.log.models.SessionTurnFileChanges
import com.intellij.air.backend.session.log.models.SessionWorkingGroup
import com.intellij.air.backend.session.projection.reducer.approvalCarrierIndex
import com.intellij.air.shared.session.view.gui.ThreadGuiChatAgentStateChanged
import com.intellij.air.shared.session.view.gui.ThreadGuiChatAgentStatusChanged
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEntryRemovedEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEventId
import com.intellij.air.shared.session.view.gui.ThreadGuiChatMessageBlockEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatResponseReceived
import com.intellij.air.shared.session.view.gui.ThreadGuiEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiGoalCompletion
import com.intellij.air.shared.session.view.gui.ThreadGuiMarkdownBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiMetadata
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiTextUpdateKind

import org.jetbrains.annotations.ApiStatus

/**
 * Строит инкрементальное событие GUI из записей проекции, изменённых событием [event].
 */
@ApiStatus.Internal
fun SessionProjection.toThreadGuiEvent(
  event: SessionEvent,
  metadata: ThreadGuiMetadata,
  baseSeq: Long,
  canAuthenticate: Boolean = false,
  canForkAt: (String) -> Boolean = { false },
): ThreadGuiEvent {
  // Null when the projection has no runtime binding, and passed on as-is to every chat event built
  // below.
  val agentId = runtimeBinding?.agentId
  // Null when the event type carries no transcript id, the payload lacks it, or no entry with that
  // id or approval carrier exists.
  val changedEntry = transcriptEntryChangedBy(event)
  // Branches are checked top to bottom, so PlanRemoved always emits a removal keyed by planId
  // whatever changedEntry is, and emits nothing when the payload has no planId.
  val events = when {
    event.type == SessionEventType.PlanRemoved -> listOfNotNull(
      event.string("planId")?.let { ThreadGuiChatEntryRemovedEvent(ThreadGuiChatEventId(it)) },
    )
    // A removed or discarded follow-up emits a removal only once its entry is gone from the
    // transcript; if an entry with that id is still present, the event falls through to the later
    // branches.
    event.removesFollowUpTranscriptEntry() && changedEntry == null -> listOfNotNull(
      event.correlationId?.let { ThreadGuiChatEntryRemovedEvent(ThreadGuiChatEventId(it)) },
    )
    // Covers exactly the six types in THREAD_LIFECYCLE_TYPES.
    event.type in THREAD_LIFECYCLE_TYPES -> lifecycleChatEvents(event, agentId, canAuthenticate, canForkAt)
    // The group id comes from the payload, not from changedEntry, because this event type has no
    // transcript id.
    event.type == SessionEventType.WorkingGroupFinished -> workingGroupEvents(event.string("workingGroupId"), agentId, canForkAt)
    // A streamed chunk of an agent message sends only the new text with the default Append kind,
    // so the client adds it to what it already shows; a missing contentDelta sends an empty
    // append. Deltas for other roles get the full entry conversion.
    event.type == SessionEventType.MessageDelta -> when (val message = changedEntry) {
      is SessionMessage if message.role == MessageRole.Agent -> listOf(
        message.toThreadGuiMessageDeltaEvent(event.payload.string("contentDelta").orEmpty(), agentId, workingGroups, forkable = canForkAt(message.id)),
      )
      else -> changedEntry?.let { toChatEventsForChange(it, agentId, canAuthenticate, canForkAt) }.orEmpty()
    }
    // Completion sends empty content with Keep, so the client keeps the streamed text but receives
    // the current phase, working group and forkable flag.
    event.type == SessionEventType.MessageCompleted && changedEntry is SessionMessage && changedEntry.role == MessageRole.Agent -> listOf(
      changedEntry.toThreadGuiMessageDeltaEvent("", agentId, workingGroups, ThreadGuiTextUpdateKind.Keep, canForkAt(changedEntry.id)),
    )
    else -> changedEntry?.let { toChatEventsForChange(it, agentId, canAuthenticate, canForkAt) }.orEmpty()
  }
  // Финальное сообщение рабочей группы заново отправляет остальные сообщения этой группы без изменения их текста.
  val workingGroupCompletionEvents = if (
    event.type != SessionEventType.MessageDelta &&
    changedEntry is SessionMessage &&
    changedEntry.phase == AgentMessagePhase.Final &&
    changedEntry.workingGroupId != null
  ) {
    // MessageDelta is excluded above, so a streaming final message does not re-send its group on
    // every chunk. The changed message itself is skipped here because the branch above already
    // emitted it.
    transcript.filterIsInstance<SessionMessage>()
      .filter { it.id != changedEntry.id && it.workingGroupId == changedEntry.workingGroupId }
      .map {
        it.toThreadGuiMessageDeltaEvent("", agentId, workingGroups, ThreadGuiTextUpdateKind.Keep, canForkAt(it.id))
      }
  } else {
    emptyList()
  }
  // Events for the changed entry come first, followed by the sibling re-sends in transcript order.
  return ThreadGuiEvent.Incremental(
    metadata = metadata,
    baseSeq = baseSeq,
    events = events + workingGroupCompletionEvents,
  )
}

/**
 * Returns nothing when the id is null, the group is unknown, or its finishedAt is still null;
 * otherwise every message of the group, in transcript order, is re-sent with Keep.
 */
private fun SessionProjection.workingGroupEvents(
  groupId: String?,
  agentId: String?,
  canForkAt: (String) -> Boolean,
): List<ThreadGuiChatEvent> = groupId
  ?.takeIf { workingGroups[it]?.finishedAt != null }
  ?.let { id ->
    transcript.asSequence()
      .filterIsInstance<SessionMessage>()
      .filter { it.workingGroupId == id }
      .map {
        it.toThreadGuiMessageDeltaEvent("", agentId, workingGroups, ThreadGuiTextUpdateKind.Keep, canForkAt(it.id))
      }
      .toList()
  }
  .orEmpty()

/**
 * Always emits the agent state and visible status first, then the conversion of every transcript
 * entry whose updatedAt equals the event timestamp.
 */
private fun SessionProjection.lifecycleChatEvents(
  event: SessionEvent,
  agentId: String?,
  canAuthenticate: Boolean,
  canForkAt: (String) -> Boolean,
): List<ThreadGuiChatEvent> = buildList {
  add(ThreadGuiChatAgentStateChanged(thread.status.toThreadGuiAgentState()))
  add(ThreadGuiChatAgentStatusChanged(thread.status.toThreadGuiVisibleStatus()))
  transcript.asSequence()
    .filter { it.updatedAt == event.timestamp }
    .flatMap { toChatEventsForChange(it, agentId, canAuthenticate, canForkAt).asSequence() }
    .forEach(this::add)
  // The response-received marker is added only when the thread status is terminal, with its step
  // status taken from finalizeForThread on that status.
  if (isTerminal(thread.status)) add(ThreadGuiChatResponseReceived(ThreadGuiStepStatus.IN_PROGRESS.finalizeForThread(thread.status)))
}

/**
 * File-change entries need matching against the whole transcript, while every other entry gets the
 * projection-wide context of working groups, interruption, follow-ups and file paths.
 */
private fun SessionProjection.toChatEventsForChange(
  entry: SessionTranscriptEntry,
  agentId: String?,
  canAuthenticate: Boolean,
  canForkAt: (String) -> Boolean,
): List<ThreadGuiChatEvent> = if (entry is SessionTurnFileChanges) {
  // The matcher runs over the full transcript on each call; the entry's file changes come from its
  // own match, or an empty list when it has none.
  val match = SessionTurnFileChangesMatcher.match(transcript)
  // The fork-point id is the last key of the match map, and the rollback target comes from
  // rollbackEligibleTurnFileChanges.
  entry.toThreadGuiChatEvents(
    agentId = agentId,
    threadStatus = thread.status,
    turnFileChangesEntryId = rollbackEligibleTurnFileChanges()?.id,
    turnFileChanges = match[entry.id]?.toThreadGuiFileChanges(runtimeBinding).orEmpty(),
    transcriptIdForForkPoint = match.keys.lastOrNull(),
  )
} else {
  // The interruption depends on canAuthenticate, so the same failure may render differently
  // depending on whether authentication is offered.
  entry.toThreadGuiChatEvents(
    agentId = agentId,
    threadStatus = thread.status,
    phasesByGroupId = workingGroups,
    interruption = actionableSessionFailure(canAuthenticate),
    followUpQueue = followUpOutbox,
    filesViewFilePathsByGroupId = filePathsByToolCallId,
    canForkAt = canForkAt,
  )
}

/**
 * Content is either a delta or an empty string, so text is never re-sent in full here; Keep and
 * Append tell the client how to merge it.
 */
private fun SessionMessage.toThreadGuiMessageDeltaEvent(
  contentDelta: String,
  agentId: String?,
  workingGroups: Map<String, SessionWorkingGroup>,
  textUpdateKind: ThreadGuiTextUpdateKind = ThreadGuiTextUpdateKind.Append,
  forkable: Boolean = false,
): ThreadGuiChatMessageBlockEvent = ThreadGuiChatMessageBlockEvent(
  eventId = ThreadGuiChatEventId(id),
  agentId = agentId,
  parentId = parentToolCallId?.let { ThreadGuiChatEventId(it) },
  markdownBlock = ThreadGuiMarkdownBlock(
    id = id,
    content = contentDelta,
    technicalSubtitle = (presentation as? SessionGoalCompletion)?.let { ThreadGuiGoalCompletion(it.timeUsedSeconds) },
    textUpdateKind = textUpdateKind,
    createdAt = updatedAt,
  ),
  workingGroupPhase = phase?.toThreadGuiAgentMessagePhase(),
  workingGroup = workingGroupId?.let { workingGroups[it] }?.toThreadGuiWorkingGroup(),
  forkable = forkable,
)

/**
 * Events of these types rebuild agent state and status rather than map to one transcript entry.
 */
private val THREAD_LIFECYCLE_TYPES = setOf(
  SessionEventType.ThreadStarted,
  SessionEventType.ThreadWaiting,
  SessionEventType.ThreadCompleted,
  SessionEventType.ThreadFailed,
  SessionEventType.ThreadDisconnected,
  SessionEventType.ThreadCancelled,
)

/**
 * Returns null as soon as the event yields no id.
 */
private fun SessionProjection.transcriptEntryChangedBy(event: SessionEvent): SessionTranscriptEntry? {
  val id = event.primaryTranscriptId() ?: return null
  // Checks the last entry first, since streaming events usually touch it.
  if (transcript.lastOrNull()?.id == id) return transcript.last()
  // Searching from the end means that if several entries share the id, the newest one is used.
  transcript.lastOrNull { it.id == id }?.let { return it }
  // Falls back to the entry at the approval carrier index for the payload's toolCallId; getOrNull
  // yields null for an index outside the transcript.
  return event.string("toolCallId")
    ?.let { approvalCarrierIndex(it) }
    ?.let(transcript::getOrNull)
}

// Идентификатор записи диалога, которую затрагивает событие, если его можно взять из полезной нагрузки.
private fun SessionEvent.primaryTranscriptId(): String? = when (type) {
  SessionEventType.MessageDelta,
  SessionEventType.MessageCompleted,
  -> string("messageId")
  SessionEventType.PlanCreated,
  SessionEventType.PlanUpdated,
  SessionEventType.PlanRemoved,
  -> string("planId")
  SessionEventType.ApprovalRequested,
  SessionEventType.ApprovalResolved,
  -> string("toolCallId")
  // elicitationId wins when present; requestId is used only when it is absent.
  SessionEventType.ElicitationRequested,
  SessionEventType.ElicitationResolved,
  -> string("elicitationId") ?: string("requestId")
  SessionEventType.ToolCallStarted,
  SessionEventType.ToolCallOutput,
  SessionEventType.ToolCallFinished,
  -> string("toolCallId")
  // Command and async task events use the tool call id, falling back to the terminal id.
  SessionEventType.CommandStarted,
  SessionEventType.CommandOutput,
  SessionEventType.CommandFinished,
  SessionEventType.AsyncTaskStarted,
  SessionEventType.AsyncTaskProgressed,
  SessionEventType.AsyncTaskStateChanged,
  -> string("toolCallId") ?: string("terminalId")
  SessionEventType.FilesViewed -> string("viewFilesId") ?: string("stepId")
  SessionEventType.McpCallUpdated -> string("mcpRunId") ?: string("id")
  // Tried in order diffId, changeSetId, path, so a payload with both diffId and path resolves to
  // diffId.
  SessionEventType.DiffReady,
  SessionEventType.FileChangeDetected,
  SessionEventType.FileChangeProposed,
  SessionEventType.FileChangeApplied,
  -> string("diffId") ?: string("changeSetId") ?: string("path")
  SessionEventType.TurnFileChangesReported -> string("reportId")
  SessionEventType.ContextCompacted -> string("compactionId")
  SessionEventType.CheckpointCreated -> string("checkpointId")
  SessionEventType.TurnStopped -> string("stopId")
  SessionEventType.SessionFailureUpdated,
  SessionEventType.SessionFailureDismissed,
  -> string("failureId")
  // Follow-up events are keyed by the event's correlationId, the same id the removal branch uses
  // for ThreadGuiChatEntryRemovedEvent.
  SessionEventType.FollowUpQueueMutationApplied,
  SessionEventType.FollowUpDeliveryAttemptReserved,
  SessionEventType.FollowUpDeliveryAttemptDispatchAuthorized,
  SessionEventType.FollowUpDeliveryAttemptOutcomeRecorded,
  -> correlationId
  else -> null
}

private fun SessionEvent.string(field: String): String? = payload.string(field)

/**
 * True only for a FollowUpQueueMutationApplied event with mutation ItemRemoved, or a
 * FollowUpDeliveryAttemptOutcomeRecorded event with outcome Discarded; any other type or value
 * gives false.
 */
private fun SessionEvent.removesFollowUpTranscriptEntry(): Boolean {
  if (type == SessionEventType.FollowUpQueueMutationApplied) {
    if (payload.enum<SessionFollowUpQueueMutation>("mutation") == SessionFollowUpQueueMutation.ItemRemoved) {
      return true
    }
  }
  if (type == SessionEventType.FollowUpDeliveryAttemptOutcomeRecorded) {
    if (payload.enum<SessionFollowUpAttemptOutcome>("outcome") == SessionFollowUpAttemptOutcome.Discarded) {
      return true
    }
  }
  return false
}
