/*
 * Retroactively groups a finished turn's agent output into a working group when the turn ended as
 * Completed and no working group was opened during it. The agent text messages before the last
 * top-level agent text are marked Working and that last one is marked Final. All of them get the
 * id "working-<seq>". A SessionWorkingGroup entry spanning from the turn start to the end event is
 * then added.
 */
package com.intellij.air.shared.session.core.reducer.tool

import com.intellij.air.shared.session.core.models.SessionApprovalCarrier
import com.intellij.air.shared.session.core.models.SessionMessage
import com.intellij.air.shared.session.core.models.SessionOpenTurnState
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionTranscriptEntry
import com.intellij.air.shared.session.core.models.SessionViewedFiles
import com.intellij.air.shared.session.core.models.SessionWorkingGroup
import com.intellij.air.shared.session.core.reducer.SessionTranscriptReducer
import com.intellij.air.shared.session.events.AgentMessagePhase
import com.intellij.air.shared.session.events.MessageRole
import com.intellij.air.shared.session.events.SessionEvent
import com.intellij.air.shared.session.events.SessionEventRecordingMode
import com.intellij.air.shared.session.events.SessionTurnEndPhase
import com.intellij.air.shared.session.events.SessionTurnEnded
import com.intellij.air.shared.session.events.WorkingGroupOutcome
import com.intellij.air.shared.session.core.recordingMode
import com.intellij.air.shared.session.sessionViewedFileEntryId
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal object InferredWorkingGroupReducer {
  fun withInferredWorkingGroup(
    state: SessionProjection,
    event: SessionEvent,
    body: SessionTurnEnded,
    turn: SessionOpenTurnState,
  ): SessionProjection {
    // A missing outcome counts as Completed, so only finished, completed turns with no active or
    // pending group are inferred.
    if (body.phase != SessionTurnEndPhase.Finished) return state
    val outcome = body.outcome ?: WorkingGroupOutcome.Completed
    if (outcome != WorkingGroupOutcome.Completed) return state
    if (turn.activeWorkingGroupId != null || turn.pendingWorkingGroupId != null) return state
    val transcript = state.transcript
    // The turn starts just after the last user or turn-starting message; if none exists,
    // indexOfLast gives -1 and scanning starts at 0.
    val start = transcript.indexOfLast { entry ->
      entry is SessionMessage && (entry.role == MessageRole.User || entry.startsTurn)
    } + 1
    if (start >= transcript.size) return state
    var lastToolIndex = -1
    var finalIndex = -1
    for (index in start until transcript.size) {
      val entry = transcript[index]
      // Any message already carrying a group id or phase means grouping was done explicitly, so
      // nothing is inferred.
      if (entry is SessionMessage && (entry.workingGroupId != null || entry.phase != null)) return state
      // Entries nested under a tool call are ignored for both the tool and final-text positions.
      if (entry.parentToolCallId != null) continue
      when {
        entry is SessionApprovalCarrier -> lastToolIndex = index
        entry.isAgentText() -> finalIndex = index
      }
    }
    // The final answer must come after the last top-level tool entry; e.g. tool at 4 and text at 3
    // aborts.
    if (finalIndex < lastToolIndex) return state
    // Requires some top-level entry before the final text; with finalIndex -1 the range is empty
    // and the state is returned.
    val firstWorkIndex = (start until finalIndex).firstOrNull { index ->
      transcript[index].parentToolCallId == null
    } ?: return state
    val groupId = "working-${event.seq}"
    val owned = SessionTranscriptReducer.withOwnedTranscript(state)
    val next = SessionTranscriptReducer.mutableTranscript(owned)
    for (index in firstWorkIndex until finalIndex) {
      val entry = next[index]
      // Only top-level agent messages with text are relabelled; tools and nested entries keep
      // their fields.
      if (entry.parentToolCallId != null || !entry.isAgentText()) continue
      next[index] = (entry as SessionMessage).copy(phase = AgentMessagePhase.Working, workingGroupId = groupId)
    }
    next[finalIndex] = (next[finalIndex] as SessionMessage).copy(phase = AgentMessagePhase.Final, workingGroupId = groupId)
    val group = SessionWorkingGroup(
      id = groupId,
      startedAt = turnStartedAt(transcript, start, firstWorkIndex, event.timestamp),
      endedAt = event.timestamp,
      outcome = WorkingGroupOutcome.Completed,
      completed = true,
      collapsedByDefault = recordingMode(event.payload) != SessionEventRecordingMode.HISTORY_REPLAY,
      firstRowId = transcript[firstWorkIndex].firstRowId(),
    )
    return owned.copy(workingGroups = owned.workingGroups + (groupId to group))
  }

  private fun SessionTranscriptEntry.isAgentText(): Boolean = this is SessionMessage && role == MessageRole.Agent && hasText

  private fun SessionTranscriptEntry.firstRowId(): String = when (this) {
    is SessionViewedFiles -> sessionViewedFileEntryId(id, (files.firstOrNull() ?: missingFiles.firstOrNull())?.path)
    else -> id
  }

  private fun turnStartedAt(
    transcript: List<SessionTranscriptEntry>,
    start: Int,
    firstWorkIndex: Int,
    endedAt: Long,
  ): Long {
    // Prefers the updatedAt of the turn-opening message and falls back to the first work entry,
    // capped so the start never exceeds the end.
    val turnStart = transcript.getOrNull(start - 1)?.updatedAt ?: transcript[firstWorkIndex].updatedAt
    return turnStart.coerceAtMost(endedAt)
  }
}
