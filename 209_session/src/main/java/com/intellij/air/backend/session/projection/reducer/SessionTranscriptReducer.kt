/*
 * Reducers edit a projection's transcript in place once it is wrapped in an
 * OwnedSessionTranscript: withOwnedTranscript wraps it, then mutableTranscript hands out the list.
 * updateToolCall edits or appends a generic SessionToolCall, while updateCommand and
 * upsertTranscriptEntry put a specialized entry in place of that generic call, carry over its
 * approval, and add its id to specializedToolCallIds. Each edit returns a copy of the projection.
 */
package com.intellij.air.backend.session.projection.reducer

import com.intellij.air.backend.session.log.OwnedSessionTranscript
import com.intellij.air.backend.session.log.SessionTranscriptFileIndex
import com.intellij.air.backend.session.log.models.SessionApprovalCarrier
import com.intellij.air.backend.session.log.models.SessionCommand
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.SessionToolCall
import com.intellij.air.backend.session.log.models.SessionTranscriptEntry
import com.intellij.air.backend.session.log.models.SessionTurnAttributedEntry

/**
 * Transcript helpers for reducers; mutations go through an [OwnedSessionTranscript] owned by the projection.
 */
internal object SessionTranscriptReducer {
  /**
   * Returns the same state when already owned, so repeated calls in one reduction keep editing one
   * list.
   */
  fun withOwnedTranscript(state: SessionProjection): SessionProjection {
    if (state.transcript is OwnedSessionTranscript) return state
    return state.copy(transcript = OwnedSessionTranscript(state.transcript))
  }

  /**
   * Throws IllegalStateException through error unless withOwnedTranscript ran first on this state.
   */
  fun mutableTranscript(state: SessionProjection): MutableList<SessionTranscriptEntry> {
    return state.transcript as? OwnedSessionTranscript
      ?: error("The session transcript must be owned before reduction")
  }

  /**
   * A projection built with this list passes through withOwnedTranscript unchanged.
   */
  fun emptyTranscript(): MutableList<SessionTranscriptEntry> = OwnedSessionTranscript()

  /**
   * Unlike withOwnedTranscript, always wraps in a new OwnedSessionTranscript, even an owned one,
   * and does the same recursively for every subagent's projection.
   */
  fun detached(state: SessionProjection): SessionProjection =
    state.copy(
      transcript = OwnedSessionTranscript(state.transcript),
      subagents = state.subagents.mapValues { (_, child) ->
        child.copy(projection = detached(child.projection))
      },
    )

  fun updateToolCall(
    state: SessionProjection,
    id: String,
    at: Long,
    createIfMissing: Boolean,
    update: (SessionToolCall) -> SessionToolCall,
  ): SessionProjection {
    val state = withOwnedTranscript(state)
    val currentIndex = state.transcript.indexOfFirst { it is SessionToolCall && it.id == id }
    if (currentIndex < 0) {
      // The returned state may still differ from the input, since its transcript was wrapped.
      if (!createIfMissing) return state
      // The update runs on a fresh call stamped with at, so the first event for an id both creates
      // and fills it.
      mutableTranscript(state).add(update(SessionToolCall(id = id, createdAt = at)))
      return state.copy()
    }

    val mutableTranscript = mutableTranscript(state)
    val current = mutableTranscript[currentIndex] as SessionToolCall
    val updated = update(current)
    mutableTranscript[currentIndex] = updated
    return state.copy()
  }

  fun updateCommand(
    state: SessionProjection,
    id: String,
    toolCallId: String? = null,
    at: Long,
    createIfMissing: Boolean,
    update: (SessionCommand) -> SessionCommand,
  ): SessionProjection {
    val state = withOwnedTranscript(state)
    // Matches any entry type, so foundIndex may point at the generic tool call when no entry
    // carries the command id yet.
    val foundIndex = transcriptEntryIndex(state, id, toolCallId)
    if (foundIndex < 0) {
      if (!createIfMissing) return state
      mutableTranscript(state).add(update(SessionCommand(id = id, createdAt = at)))
      // A new command with a toolCallId marks that id as specialized; null leaves the set as is.
      return state.copy(
        specializedToolCallIds = toolCallId
          ?.takeIf { it !in state.specializedToolCallIds }
          ?.let { state.specializedToolCallIds + it }
          ?: state.specializedToolCallIds,
      )
    }

    val found = state.transcript[foundIndex]
    // Example: only tool call t1 exists for command c1, so found is t1, current is null and the
    // update runs on a fresh c1.
    val current = (found as? SessionCommand)?.takeIf { it.id == id }
        ?: state.transcript.firstOrNull { it is SessionCommand && it.id == id } as? SessionCommand
    val mutableTranscript = mutableTranscript(state)
    var updated = update(current ?: SessionCommand(id = id, createdAt = at))
    // The generic tool call entry this command specializes is replaced by the command.
    val removeToolCallId = toolCallId ?: (found as? SessionToolCall)?.id
    // When the found entry is itself the generic call, it is overwritten at its slot rather than
    // removed.
    val removeIndex = when {
      removeToolCallId == null -> -1
      found is SessionToolCall && found.id == removeToolCallId -> foundIndex
      else -> state.transcript.indexOfFirst { it is SessionToolCall && it.id == removeToolCallId }
    }
    // Approval from the generic call is used only if the update left none on the command.
    val carriedApproval = (found as? SessionToolCall)?.approval
      ?: (state.transcript.getOrNull(removeIndex) as? SessionToolCall)?.approval
    if (updated.approval == null && carriedApproval != null) {
      updated = updated.copy(approval = carriedApproval)
    }
    mutableTranscript[foundIndex] = updated
    // Writing before removing keeps foundIndex valid; the removal then shifts later entries down
    // by one.
    if (removeIndex >= 0 && removeIndex != foundIndex) {
      mutableTranscript.removeAt(removeIndex)
    }
    return state.copy(
      specializedToolCallIds = removeToolCallId
        ?.takeIf { it !in state.specializedToolCallIds }
        ?.let { state.specializedToolCallIds + it }
        ?: state.specializedToolCallIds,
    )
  }

  fun upsertTranscriptEntry(
    state: SessionProjection,
    index: Int,
    entry: SessionTranscriptEntry,
    toolCallId: String,
  ): SessionProjection {
    val state = withOwnedTranscript(state)
    val mutableTranscript = mutableTranscript(state)
    // An index below zero means append; the generic call for toolCallId, if any, is dropped
    // afterwards.
    val removeIndex = state.transcript.indexOfFirst { it is SessionToolCall && it.id == toolCallId }
    val previousEntry = state.transcript.getOrNull(index)
    // Approval and turn id come first from the replaced entry, then from the generic call, and
    // only fill values the new entry leaves null.
    val carry = state.transcript.getOrNull(index) as? SessionApprovalCarrier
    val carriedApproval = carry?.approval ?: (state.transcript.getOrNull(removeIndex) as? SessionToolCall)?.approval
    val carriedTurnId = (state.transcript.getOrNull(index) as? SessionTurnAttributedEntry)?.turnId
      ?: (state.transcript.getOrNull(removeIndex) as? SessionToolCall)?.turnId
    val attributed = if (entry is SessionTurnAttributedEntry && entry.turnId == null && carriedTurnId != null) {
      entry.withTurnId(carriedTurnId, entry.updatedAt)
    }
    else {
      entry
    }
    val carried = if (
      attributed is SessionApprovalCarrier &&
      attributed.approval == null &&
      carriedApproval != null
    ) {
      attributed.withApproval(carriedApproval, attributed.updatedAt)
    }
    else {
      attributed
    }
    if (index >= 0) {
      mutableTranscript[index] = carried
    }
    else {
      mutableTranscript.add(carried)
    }
    // Example: [A, T1, B] with T1 the generic call and index -1 gives [A, B, new]; with index 1
    // the call is overwritten instead.
    if (removeIndex >= 0 && removeIndex != index) {
      mutableTranscript.removeAt(removeIndex)
    }
    // The file-path index swaps the replaced entry (null when appending) for the new one.
    return state.copy(
      filePathsByToolCallId = SessionTranscriptFileIndex.replace(
        index = state.filePathsByToolCallId,
        previous = previousEntry,
        current = carried,
        appended = index < 0,
        transcriptBeforeAppend = mutableTranscript,
      ),
      specializedToolCallIds = if (toolCallId in state.specializedToolCallIds) {
        state.specializedToolCallIds
      }
      else {
        state.specializedToolCallIds + toolCallId
      },
    )
  }

  /**
   * Falls back to toolCallId only when it is given and differs from id; returns -1 when neither
   * matches.
   */
  fun transcriptEntryIndex(state: SessionProjection, id: String, toolCallId: String? = null): Int {
    val direct = state.transcript.indexOfFirst { it.id == id }
    if (direct >= 0 || toolCallId == null || toolCallId == id) return direct
    return state.transcript.indexOfFirst { it.id == toolCallId }
  }

  /**
   * Case-insensitive; null or any other status counts as unfinished.
   */
  fun isFinishedStatus(status: String?): Boolean =
    status.equals("completed", ignoreCase = true) ||
      status.equals("failed", ignoreCase = true) ||
      status.equals("cancelled", ignoreCase = true)
}
