/*
 * Converts a session transcript change into the ordered list of GUI chat events a thread view
 * applies. Removal events are emitted before any entry update, so a block re-shown by the same
 * change is removed and then shown again. Each changed entry compares its before and after state
 * so that text goes out as a delta marked Replace, Append or Keep rather than as full text each
 * time. The shared ThreadGuiEntryContext supplies agent id, status, thought mode, working groups
 * and file bindings to every mapping step. lifecycleChatEvents then adds a response-received event
 * once the prompt turn has ended.
 */
package com.intellij.air.backend.session.view.gui.mapping

import com.intellij.air.backend.session.log.SessionTranscriptChange
import com.intellij.air.shared.session.core.SessionTranscriptEntryChange
import com.intellij.air.shared.session.core.models.cloudRunOnboardingMessageType
import com.intellij.air.shared.session.core.models.SessionGoalCompletion
import com.intellij.air.shared.session.core.models.SessionMessage
import com.intellij.air.shared.session.core.models.SessionPlan
import com.intellij.air.shared.session.core.models.SessionStatus
import com.intellij.air.shared.session.core.models.thoughtPreviewIsFinal
import com.intellij.air.shared.session.core.models.thoughtPreviewText
import com.intellij.air.shared.session.core.models.SessionTranscriptEntry
import com.intellij.air.shared.session.core.models.SessionTurnFileChanges
import com.intellij.air.shared.session.core.models.SessionTurnFileChangesMatch
import com.intellij.air.shared.session.events.MessageRole
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEntryRemovedEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEventId
import com.intellij.air.shared.session.view.gui.ThreadGuiChatFailureEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatMessageBlockEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatResponseReceived
import com.intellij.air.shared.session.view.gui.ThreadGuiChatTurnCostEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiGoalCompletion
import com.intellij.air.shared.session.view.gui.ThreadGuiMarkdownBlock
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiTextUpdateKind
import com.intellij.air.shared.session.view.gui.ThreadGuiThoughtTextMode
import com.intellij.air.shared.session.view.gui.ThreadGuiToolBlock

import org.jetbrains.annotations.ApiStatus

/**
 * Each entry change looks up its file-change match by the id of its after entry; entries with no
 * match get null.
 */
@ApiStatus.Internal
fun SessionTranscriptChange.toThreadGuiChatEvents(context: ThreadGuiEntryContext): List<ThreadGuiChatEvent> {
  val events = mutableListOf<ThreadGuiChatEvent>()
  // LinkedHashSet drops a block id reached both through removedIds and through a removed entry,
  // while keeping first-seen order.
  val removedIdsWithBlocks = LinkedHashSet<ThreadGuiChatEventId>()
  for (removedId in removedIds) {
    removedIdsWithBlocks.add(ThreadGuiChatEventId(removedId))
  }
  for (entry in removedEntries) {
    removedIdsWithBlocks.addAll(entry.threadGuiBlockIds(context))
  }
  // All removals are emitted ahead of the entry updates below.
  for (id in removedIdsWithBlocks) {
    events.add(ThreadGuiChatEntryRemovedEvent(id = id))
  }
  for (change in entries) {
    events.addAll(change.toThreadGuiChatEvents(context, turnFileChanges[change.after.id]))
  }
  return events
}

@ApiStatus.Internal
fun lifecycleChatEvents(
  status: SessionStatus,
  latestPromptTurnEnded: Boolean,
  entryEvents: List<ThreadGuiChatEvent>
): List<ThreadGuiChatEvent> {
  // While the turn is still running, the entry events pass through unchanged and no
  // response-received event is added.
  if (!latestPromptTurnEnded) return entryEvents
  return entryEvents + threadGuiResponseReceived(status)
}

@ApiStatus.Internal
fun threadGuiResponseReceived(status: SessionStatus): ThreadGuiChatResponseReceived {
  // The step status starts as IN_PROGRESS and is finalized against the session status.
  return ThreadGuiChatResponseReceived(ThreadGuiStepStatus.IN_PROGRESS.finalizeForThread(status))
}

/**
 * Handles an entry whose type changed in place, for example a message replaced by a plan under the
 * same id. The old type's blocks may not map onto the new type's blocks.
 */
private fun SessionTranscriptEntryChange.toThreadGuiChatEvents(
  context: ThreadGuiEntryContext,
  turn: SessionTurnFileChangesMatch?,
): List<ThreadGuiChatEvent> {
  val replaced = before
  // A change with the same class, or one with no before entry, relies on entryEvents alone, since
  // the block ids stay the same.
  if (replaced != null && replaced::class != after::class) {
    val shown = entryEvents(context, turn)
    // Blocks of the replaced entry that the new entry still shows (or already removes) need no removal event
    val shownIds = shown.mapNotNull { it.shownEntryId() ?: (it as? ThreadGuiChatEntryRemovedEvent)?.id }.toHashSet()
    val removed = replaced
      .threadGuiBlockIds(context)
      .filterNot(shownIds::contains)
      .map { ThreadGuiChatEntryRemovedEvent(id = it) }
    // Removals come first, so a client never drops a block it has just received.
    return removed + shown
  }
  return entryEvents(context, turn)
}

private fun SessionTranscriptEntry.threadGuiBlockIds(context: ThreadGuiEntryContext): List<ThreadGuiChatEventId> {
  // An invisible entry never produced blocks, so there is nothing to remove.
  if (!isVisibleThreadGuiEntry()) return emptyList()
  return toThreadGuiChatEvents(agentId = context.agentId, status = context.status)
    .mapNotNull { it.shownEntryId() }
}

/**
 * Only message, failure and turn-cost events carry a block id that can later be removed; all other
 * event types map to null.
 */
private fun ThreadGuiChatEvent.shownEntryId(): ThreadGuiChatEventId? = when (this) {
  is ThreadGuiChatMessageBlockEvent -> id
  is ThreadGuiChatFailureEvent -> id
  is ThreadGuiChatTurnCostEvent -> id
  else -> null
}

private fun SessionTranscriptEntryChange.entryEvents(
  context: ThreadGuiEntryContext,
  turn: SessionTurnFileChangesMatch?,
): List<ThreadGuiChatEvent> {
  val entry = after
  // An entry that has become hidden is removed only if it was visible before. An entry that was
  // never shown yields no events.
  if (!entry.isVisibleThreadGuiEntry()) {
    return if (before?.isVisibleThreadGuiEntry() == true) {
      listOf(ThreadGuiChatEntryRemovedEvent(id = ThreadGuiChatEventId(entry.id)))
    }
    else {
      emptyList()
    }
  }

  return when {
    // Agent messages are sent as markdown deltas computed against the previous message text.
    entry is SessionMessage && entry.role == MessageRole.Agent -> {
      listOf(entry.toThreadGuiMessageDelta(before as? SessionMessage, context))
    }

    entry is SessionMessage && entry.role == MessageRole.Runtime -> {
      // Preview mode streams a thought preview text, while Whole streams the full message text.
      val (textChunk, textUpdateKind) = when (context.thoughtTextMode) {
        ThreadGuiThoughtTextMode.Preview -> thoughtTextUpdateAfter(entry, before as? SessionMessage)
        ThreadGuiThoughtTextMode.Whole -> textUpdateAfter(entry, before as? SessionMessage)
      }
      listOf(
        entry.toThreadGuiThoughtEvent(
          textChunk = textChunk,
          textUpdateKind = textUpdateKind,
        )
      )
    }

    // The previous plan is passed in so the plan mapping can compare it with the new one.
    entry is SessionPlan -> entry.toThreadGuiChatEvents(context.agentId, context.status, before as? SessionPlan)

    entry is SessionTurnFileChanges -> entry.toThreadGuiChatEvents(
      agentId = context.agentId,
      status = context.status,
      fileChanges = turn?.toThreadGuiFileChanges(context.runtimeBinding) ?: emptyList(),
    )

    else -> entry.toThreadGuiChatEvents(
      agentId = context.agentId,
      status = context.status,
      workingGroups = context.workingGroups,
      actionableFailure = context.actionableFailure,
      followUpOutbox = context.followUpOutbox,
      filePathsByToolCallId = context.filePathsByToolCallId,
      outputSubagentId = context.outputSubagentId,
    ).let { events ->
      if (entry is SessionMessage && entry.role == MessageRole.Tool) {
        // Tool output uses the same delta rules as agent text, applied only to the tool block of
        // this message.
        val (textChunk, textUpdateKind) = textUpdateAfter(entry, before as? SessionMessage)
        events.map { it.withTextUpdate(entry.id, textChunk, textUpdateKind) }
      }
      else {
        events
      }
    }
  }
}

private fun SessionMessage.toThreadGuiMessageDelta(
  before: SessionMessage?,
  context: ThreadGuiEntryContext,
): ThreadGuiChatMessageBlockEvent {
  // The delta is taken from the previous version of the same message; with no previous message the
  // full text is sent as Replace.
  val (textChunk, textUpdateKind) = textUpdateAfter(this, before)
  return ThreadGuiChatMessageBlockEvent(
    id = ThreadGuiChatEventId(id),
    parentToolCallId = parentToolCallId?.let(::ThreadGuiChatEventId),
    event = ThreadGuiMarkdownBlock(
      id = id,
      text = textChunk,
      goalCompletion = (presentation as? SessionGoalCompletion)?.let {
        // Only a goal-completion presentation adds goal data; any other presentation leaves it
        // null.
        ThreadGuiGoalCompletion(timeUsedSeconds = it.timeUsedSeconds)
      },
      cloudRunOnboardingKind = cloudRunOnboardingMessageType,
      textUpdateKind = textUpdateKind,
      updatedAt = updatedAt,
      complete = complete,
    ),
    phase = phase?.toThreadGuiAgentMessagePhase(),
    workingGroup = workingGroupId?.let(context.workingGroups::get)?.toThreadGuiWorkingGroup(),
  )
}

private fun textUpdateAfter(
  message: SessionMessage,
  previous: SessionMessage?,
): Pair<String, ThreadGuiTextUpdateKind> {
  // A null previous message, or a null result from appendedTextAfter, both fall through to Replace
  // with the full text.
  val appended = previous?.let(message::appendedTextAfter)
  return when {
    appended == null -> message.text to ThreadGuiTextUpdateKind.Replace
    // An empty tail means nothing new was added, so the client keeps its text and no chunk is
    // sent.
    appended.isEmpty() -> "" to ThreadGuiTextUpdateKind.Keep
    else -> appended to ThreadGuiTextUpdateKind.Append
  }
}

private fun thoughtTextUpdateAfter(
  message: SessionMessage,
  previous: SessionMessage?,
): Pair<String, ThreadGuiTextUpdateKind> {
  if (previous == null) {
    return message.thoughtPreviewText to ThreadGuiTextUpdateKind.Replace
  }
  // Once the previous preview is final, later text that only extends the message leaves the shown
  // preview frozen.
  if (previous.thoughtPreviewIsFinal) {
    val appendedTail = message.appendedTextAfter(previous)
    if (appendedTail != null) {
      return "" to ThreadGuiTextUpdateKind.Keep
    }
  }

  val sent = previous.thoughtPreviewText
  val preview = message.thoughtPreviewText
  // The change is judged by comparing the new preview with the preview already sent, not the full
  // text. For example, sent "Plan" and preview "Planning" give Append with "ning", and sent "Plan"
  // with preview "Draft" gives Replace.
  return when {
    preview == sent -> "" to ThreadGuiTextUpdateKind.Keep
    preview.startsWith(sent) -> preview.substring(sent.length) to ThreadGuiTextUpdateKind.Append
    else -> preview to ThreadGuiTextUpdateKind.Replace
  }
}

private fun ThreadGuiChatEvent.withTextUpdate(
  messageId: String,
  textChunk: String,
  textUpdateKind: ThreadGuiTextUpdateKind,
): ThreadGuiChatEvent {
  // Events other than message blocks pass through unchanged.
  if (this !is ThreadGuiChatMessageBlockEvent) return this
  // Only the tool block whose stepId matches this message receives the chunk; any other block is
  // returned as it is.
  val block = (event as? ThreadGuiToolBlock)
    ?.takeIf { it.stepId == messageId }
    ?.copy(
      textChunk = textChunk,
      textUpdateKind = textUpdateKind,
    )
    ?: return this
  return copy(event = block)
}
