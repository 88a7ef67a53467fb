/*
 * Keeps a session projection's transcript consistent as tool calls, commands and other
 * tool-rendering entries are created, specialized and replaced under a shared tool call id.
 * Writers first call withOwnedTranscript, then mutableTranscript, edit that list in place, and
 * return a copy of the projection whose filePathsByToolCallId, specializedToolCallIds and async
 * task sources are updated to match. Lookup helpers use OwnedSessionTranscript's own queries when
 * the transcript is one, and otherwise scan a plain list. Approvals and turn ids are carried from
 * a replaced entry onto its replacement, so specializing a generic tool call does not drop them.
 */
package com.intellij.air.shared.session.core.reducer

import com.intellij.air.shared.session.core.OwnedSessionTranscript
import com.intellij.air.shared.session.core.SessionTranscriptFileIndex
import com.intellij.air.shared.session.core.resolvedApproval
import com.intellij.air.shared.session.core.models.SessionApproval
import com.intellij.air.shared.session.core.models.SessionApprovalCarrier
import com.intellij.air.shared.session.core.models.SessionApprovalStatus
import com.intellij.air.shared.session.core.models.SessionAuthenticationPrompt
import com.intellij.air.shared.session.core.models.SessionCommand
import com.intellij.air.shared.session.core.models.SessionContextCompaction
import com.intellij.air.shared.session.core.models.SessionFileDiff
import com.intellij.air.shared.session.core.models.SessionMcpRun
import com.intellij.air.shared.session.core.models.SessionPlan
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionToolCall
import com.intellij.air.shared.session.core.models.SessionTranscriptEntry
import com.intellij.air.shared.session.core.models.SessionTurnAttributedEntry
import com.intellij.air.shared.session.core.models.SessionViewedFiles
import com.intellij.air.shared.session.core.transcript.OpenBlockIndex
import com.intellij.air.shared.session.core.transcript.PlanEntryIndex
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object SessionTranscriptReducer {
  /**
   * Wraps a plain transcript in OwnedSessionTranscript so later steps can edit it; an already
   * owned transcript returns the same state object untouched.
   */
  fun withOwnedTranscript(state: SessionProjection): SessionProjection =
    if (state.transcript is OwnedSessionTranscript) {
      state
    }
    else {
      state.copy(transcript = OwnedSessionTranscript(state.transcript))
    }

  /**
   * Precondition: withOwnedTranscript must have run first, otherwise checkNotNull(null) throws
   * IllegalStateException with this message.
   */
  fun mutableTranscript(state: SessionProjection): MutableList<SessionTranscriptEntry> =
    (state.transcript as? OwnedSessionTranscript)?.forChange()
    ?: checkNotNull(null) { "The session transcript must be owned before reduction" }

  /**
   * Builds an owned transcript from the given entries, empty by default, for callers that replace
   * the whole list.
   */
  fun replacementTranscript(entries: Collection<SessionTranscriptEntry> = emptyList()): MutableList<SessionTranscriptEntry> =
    OwnedSessionTranscript(entries, transferChanges = true)

  /**
   * Starts an owned transcript holding only the given entry.
   */
  fun newTranscript(entry: SessionTranscriptEntry): MutableList<SessionTranscriptEntry> =
    OwnedSessionTranscript().also { it.add(entry) }

  /**
   * Plain lists come back unchanged; only owned transcripts are frozen.
   */
  fun frozen(transcript: List<SessionTranscriptEntry>): List<SessionTranscriptEntry> =
    (transcript as? OwnedSessionTranscript)?.frozen() ?: transcript

  /**
   * Returns the first index whose entry has the id and passes matches, or -1; plain lists are
   * scanned from the front.
   */
  fun indexOfEntry(
    transcript: List<SessionTranscriptEntry>,
    id: String,
    matches: (SessionTranscriptEntry) -> Boolean,
  ): Int =
    (transcript as? OwnedSessionTranscript)?.indexOfId(id, matches)
    ?: transcript.indexOfFirst { it.id == id && matches(it) }

  /**
   * Every position carrying the id, whatever the entry type.
   */
  fun indexesOfEntry(transcript: List<SessionTranscriptEntry>, id: String): List<Int> =
    (transcript as? OwnedSessionTranscript)?.indexesOfId(id)
    ?: transcript.indices.filter { transcript[it].id == id }

  /**
   * File diffs are linked through their toolCallId field, not their own id.
   */
  fun fileDiffIndexes(transcript: List<SessionTranscriptEntry>, toolCallId: String): List<Int> =
    (transcript as? OwnedSessionTranscript)?.indexesOfFileDiffs(toolCallId)
    ?: transcript.indices.filter { (transcript[it] as? SessionFileDiff)?.toolCallId == toolCallId }

  /**
   * Plan entry positions ordered from the highest index to the lowest.
   */
  fun planEntryIndexesLastToFirst(transcript: List<SessionTranscriptEntry>): List<Int> =
    (transcript as? OwnedSessionTranscript)?.planEntryIndexesLastToFirst()
    ?: transcript.indices.reversed().filter { PlanEntryIndex.isPlanEntry(transcript[it]) }

  /**
   * The plain-list path keeps first-seen order and drops repeated ids through the LinkedHashSet.
   */
  fun openBlockIds(transcript: List<SessionTranscriptEntry>): Collection<String> =
    (transcript as? OwnedSessionTranscript)?.openBlockIds()
    ?: transcript.filter(OpenBlockIndex::isOpenBlock).mapTo(LinkedHashSet()) { it.id }

  /**
   * Owned transcripts answer from their prompt count; plain lists scan for any prompt entry.
   */
  fun hasAuthenticationPrompt(transcript: List<SessionTranscriptEntry>): Boolean =
    (transcript as? OwnedSessionTranscript)?.let { it.authenticationPromptCount > 0 }
    ?: transcript.any { it is SessionAuthenticationPrompt }

  fun toolEntryIndex(transcript: List<SessionTranscriptEntry>, id: String): Int {
    // Only the kinds listed in rendersToolCall match, so another entry kind sharing the id is
    // skipped.
    return indexOfEntry(transcript, id) { it.rendersToolCall() }
  }

  /**
   * Snapshot of every entry shown for a tool call; position is the lowest of their indexes, or -1
   * when there are none. reconcileToolEntries takes it as the earlier picture.
   */
  fun toolEntries(state: SessionProjection, toolCallId: String): ToolTranscriptEntries {
    val indexes = toolEntryIndexes(state.transcript, toolCallId)
    return ToolTranscriptEntries(
      toolCallId = toolCallId,
      position = indexes.firstOrNull() ?: -1,
      entries = indexes.map { state.transcript[it] },
    )
  }

  /**
   * Joins entries whose own id is the tool call id with file diffs pointing at it. A file diff
   * found by id is kept only if its toolCallId matches too. distinct drops a diff found both ways
   * and sorted restores transcript order, e.g. own [4, 9] and diffs [9, 12] give [4, 9, 12].
   */
  private fun toolEntryIndexes(transcript: List<SessionTranscriptEntry>, toolCallId: String): List<Int> {
    val own = indexesOfEntry(transcript, toolCallId).filter { index ->
      val entry = transcript[index]
      entry.rendersToolCall() && (entry !is SessionFileDiff || entry.toolCallId == toolCallId)
    }
    val diffs = fileDiffIndexes(transcript, toolCallId)
    return (own + diffs).distinct().sorted()
  }

  /**
   * Replaces a tool call's shown entries with those whose ids are in producedEntryIds, placing
   * them where the old ones started.
   */
  fun reconcileToolEntries(
    state: SessionProjection,
    previous: ToolTranscriptEntries,
    producedEntryIds: Set<String>,
    at: Long,
  ): SessionProjection {
    // Nothing shown before means there is nothing to reconcile.
    if (previous.entries.isEmpty()) return state
    val id = previous.toolCallId
    val current = toolEntries(state, id)
    val byId = current.entries.associateBy { it.id }
    // Follows the order of producedEntryIds, not transcript order; ids with no current entry are
    // dropped.
    val shown = producedEntryIds.mapNotNull { byId[it] }
    // When ids and classes match pair by pair, the same state object is returned.
    if (sameToolEntryShapes(previous.entries, shown)) return state
    // The first turn id among the old entries fills in replacements that have none.
    val turnId = previous.entries.firstNotNullOfOrNull { (it as? SessionTurnAttributedEntry)?.turnId }
    val entries = shown
      .withToolApproval(previous, at)
      .map { entry -> entry.withFallbackTurn(turnId) }
    val ownedState = withOwnedTranscript(state)
    val transcript = mutableTranscript(ownedState)
    // Removing from the highest index down keeps the lower indexes valid.
    toolEntryIndexes(transcript, id).asReversed().forEach(transcript::removeAt)
    // position is at least 0 here because previous.entries is non-empty, but it can exceed the
    // shrunken size. Example: old entries at 5 and 6 of 7 leave 5 entries, so position 5 appends
    // at the end.
    transcript.addAll(previous.position.coerceAtMost(transcript.size), entries)
    (transcript as OwnedSessionTranscript).recordReplacement()
    // Replaces the tool call's file paths with those of the new entries.
    val map = SessionTranscriptFileIndex.replaceTool(ownedState.filePathsByToolCallId, id, entries)
    // The tool call counts as specialized once any entry other than a generic tool call renders it.
    val hasSpecializedEntry = entries.any { it !is SessionToolCall }
    return SessionAsyncTaskReducer.withAsyncTaskSources(
      ownedState.copy(
        filePathsByToolCallId = map,
        specializedToolCallIds = if (hasSpecializedEntry) ownedState.specializedToolCallIds + id
        else ownedState.specializedToolCallIds - id,
      ),
      id,
    )
  }

  /**
   * Compares only ids and runtime classes at each position, so content changes alone never count
   * as a new shape.
   */
  private fun sameToolEntryShapes(
    first: List<SessionTranscriptEntry>,
    second: List<SessionTranscriptEntry>,
  ): Boolean {
    if (first.size != second.size) return false
    return first.indices.all { index -> first[index].id == second[index].id && first[index]::class == second[index]::class }
  }

  /**
   * position is -1 exactly when entries is empty.
   */
  class ToolTranscriptEntries(
    val toolCallId: String,
    val position: Int,
    val entries: List<SessionTranscriptEntry>,
  )

  /**
   * Moves an approval from the old entries onto the new ones. Nothing changes if a new entry
   * already has one or no old entry had one. Otherwise the first approval carrier receives it.
   * With no carrier, a still Requested approval replaces the whole list with a bare tool call; any
   * other status is dropped.
   */
  private fun List<SessionTranscriptEntry>.withToolApproval(
    previous: ToolTranscriptEntries,
    at: Long,
  ): List<SessionTranscriptEntry> {
    if (any { (it as? SessionApprovalCarrier)?.approval != null }) return this
    val approval = previous.entries.firstNotNullOfOrNull { (it as? SessionApprovalCarrier)?.approval } ?: return this
    val index = indexOfFirst { it is SessionApprovalCarrier }
    if (index >= 0) {
      val entries = toMutableList()
      entries[index] = (this[index] as SessionApprovalCarrier).withApproval(approval, at)
      return entries
    }
    if (approval.status != SessionApprovalStatus.Requested) return this
    return listOf(
      SessionToolCall(
        id = previous.toolCallId,
        updatedAt = at,
        approval = approval,
      )
    )
  }

  /**
   * Only fills a missing turn id: an entry's own turn is never overwritten, and a null fallback
   * leaves it as is.
   */
  private fun SessionTranscriptEntry.withFallbackTurn(turnId: String?): SessionTranscriptEntry =
    if (this is SessionTurnAttributedEntry && this.turnId == null && turnId != null) withTurnId(turnId, updatedAt) else this

  /**
   * True when any entry's parentToolCallId equals the given id.
   */
  fun hasChildOf(transcript: List<SessionTranscriptEntry>, toolCallId: String): Boolean =
    (transcript as? OwnedSessionTranscript)?.hasChildOf(toolCallId)
    ?: transcript.any { it.parentToolCallId == toolCallId }

  /**
   * Finds the plan whose resolved approval belongs to this tool call. Both paths pick the lowest
   * index: the plain-list scan returns the first match, and the owned path takes the minimum over
   * candidate plan ids. -1 makes getOrNull return null.
   */
  fun resolvedPlanApproval(transcript: List<SessionTranscriptEntry>, toolCallId: String): SessionApproval? {
    val owned = transcript as? OwnedSessionTranscript
                ?: return transcript.firstNotNullOfOrNull { it.approvalFor(toolCallId) }
    val first = owned.resolvedPlanIds(toolCallId).mapNotNull { planId ->
      indexOfEntry(owned, planId) { it.approvalFor(toolCallId) != null }
        .takeIf { it >= 0 }
    }.minOrNull() ?: -1
    return owned.getOrNull(first)?.approvalFor(toolCallId)
  }

  /**
   * Applies update to the tool call's entry: a generic call is edited in place, a missing one may
   * be appended, and a specialized one may be turned back into a generic call.
   */
  fun updateToolCall(
    state: SessionProjection,
    id: String,
    at: Long,
    createIfMissing: Boolean,
    update: (SessionToolCall) -> SessionToolCall,
  ): SessionProjection {
    val ownedState = withOwnedTranscript(state)
    val index = toolEntryIndex(ownedState.transcript, id)
    val current = ownedState.transcript.getOrNull(index)
    // copy() returns a new projection object even though the list was edited in place.
    if (current is SessionToolCall) {
      mutableTranscript(ownedState)[index] = update(current)
      return ownedState.copy()
    }
    // No tool-rendering entry exists, so a fresh call is appended only when allowed.
    if (current == null) {
      if (!createIfMissing) return ownedState
      mutableTranscript(ownedState).add(
        update(
          SessionToolCall(
            id = id,
            updatedAt = at,
          )
        )
      )
      return ownedState.copy()
    }
    // The id is held by a specialized entry. Without createIfMissing it stays untouched; otherwise
    // it becomes a generic call keeping turn, parent and approval, and the id leaves
    // specializedToolCallIds.
    if (!createIfMissing) return ownedState
    val replacement = update(
      SessionToolCall(
        id = id,
        turnId = (current as? SessionTurnAttributedEntry)?.turnId,
        parentToolCallId = current.parentToolCallId,
        approval = (current as? SessionApprovalCarrier)?.approval,
        updatedAt = at,
      )
    )
    val next = mutableTranscript(ownedState)
    next[index] = replacement
    // inserted = false because the replacement took current's slot, so current's file paths are
    // swapped out.
    return ownedState.copy(
      filePathsByToolCallId = SessionTranscriptFileIndex.replace(
        ownedState.filePathsByToolCallId,
        current,
        replacement,
        inserted = false,
        transcript = next,
      ),
      specializedToolCallIds = ownedState.specializedToolCallIds - id,
    ).withAsyncTaskSourcesAfterReplace(current, id)
  }

  /**
   * Creates or updates a command, located by its own id or, failing that, by its tool call id.
   */
  fun updateCommand(
    state: SessionProjection,
    id: String,
    toolCallId: String? = null,
    at: Long,
    createIfMissing: Boolean,
    update: (SessionCommand) -> SessionCommand,
  ): SessionProjection {
    val ownedState = withOwnedTranscript(state)
    // Example: command c1 for tool call t1; if no tool-rendering entry has id c1, the entry for t1
    // is used.
    val index = transcriptEntryIndex(ownedState, id, toolCallId)
    // Neither id was found, so a new command is appended and the tool call id is marked as
    // specialized.
    if (index < 0) {
      if (!createIfMissing) return ownedState
      mutableTranscript(ownedState).add(
        update(
          SessionCommand(
            id = id,
            updatedAt = at,
          )
        )
      )
      return SessionAsyncTaskReducer.withAsyncTaskSources(
        ownedState.copy(
          specializedToolCallIds = if (toolCallId == null || toolCallId in ownedState.specializedToolCallIds) {
            ownedState.specializedToolCallIds
          }
          else {
            AppendOnlyIdSet.from(ownedState.specializedToolCallIds).plus(toolCallId)
          },
        ),
        id,
      )
    }
    val replaced = ownedState.transcript[index]
    // The found entry is reused only if it is this exact command; otherwise, such as a generic
    // call found through toolCallId, a fresh command replaces it.
    val existing = (replaced as? SessionCommand)?.takeIf { it.id == id }
    val next = mutableTranscript(ownedState)
    var replacement = update(
      existing ?: SessionCommand(
        id = id,
        updatedAt = at,
      )
    )
    // The tool call being specialized is the explicit toolCallId, or else the id of a replaced
    // generic call.
    val specializedId = toolCallId ?: (replaced as? SessionToolCall)?.id
    // The generic call's position is index when it was the entry replaced, otherwise a search
    // result, or -1 when absent.
    val genericIndex = specializedId?.let { target ->
      if (replaced is SessionToolCall && replaced.id == target) index
      else indexOfEntry(ownedState.transcript, target) { it is SessionToolCall }
    } ?: -1
    // The approval comes from the replaced entry first, then from the generic call, and is applied
    // only if update left none.
    val replacedApproval = (replaced as? SessionApprovalCarrier)?.approval
                           ?: (ownedState.transcript.getOrNull(genericIndex) as? SessionToolCall)?.approval
    if (replacement.approval == null && replacedApproval != null) {
      replacement = replacement.copy(approval = replacedApproval)
    }
    next[index] = replacement
    // A generic call at another position now duplicates the command, so it goes; the write at
    // index happens first, while index is still valid.
    if (genericIndex >= 0 && genericIndex != index) {
      next.removeAt(genericIndex)
    }
    return ownedState
      .copy(
        specializedToolCallIds = if (specializedId == null || specializedId in ownedState.specializedToolCallIds) {
          ownedState.specializedToolCallIds
        }
        else {
          AppendOnlyIdSet.from(ownedState.specializedToolCallIds).plus(specializedId)
        },
      )
      .withAsyncTaskSourcesAfterReplace(replaced, replacement.id)
  }

  /**
   * Puts a specialized entry for toolCallId at index, or appends it when index is negative, and
   * removes that tool call's generic entry.
   */
  fun upsertTranscriptEntry(
    state: SessionProjection,
    index: Int,
    entry: SessionTranscriptEntry,
    toolCallId: String,
  ): SessionProjection {
    val ownedState = withOwnedTranscript(state)
    val next = mutableTranscript(ownedState)
    val genericIndex = indexOfEntry(ownedState.transcript, toolCallId) { it is SessionToolCall }
    val previous = ownedState.transcript.getOrNull(index)
    // Approval and turn id come from the entry at index first, then from the generic tool call.
    val replacedApproval = (state.transcript.getOrNull(index) as? SessionApprovalCarrier)?.approval
                           ?: (ownedState.transcript.getOrNull(genericIndex) as? SessionToolCall)?.approval
    val replacedTurnId = (state.transcript.getOrNull(index) as? SessionTurnAttributedEntry)?.turnId
                         ?: (ownedState.transcript.getOrNull(genericIndex) as? SessionToolCall)?.turnId
    // Fallback values fill only the fields the new entry leaves empty.
    val carried = entry.withFallbackTurn(replacedTurnId).let { replacement ->
      if (replacement is SessionApprovalCarrier && replacement.approval == null && replacedApproval != null) {
        replacement.withApproval(replacedApproval, replacement.updatedAt)
      }
      else {
        replacement
      }
    }
    if (index >= 0) {
      next[index] = carried
    }
    else {
      next.add(carried)
    }
    // Same ordering as in updateCommand: the removal follows the write at index.
    if (genericIndex >= 0 && genericIndex != index) {
      next.removeAt(genericIndex)
    }
    // inserted = index < 0 tells the file index that no earlier entry was replaced.
    return ownedState
      .copy(
        filePathsByToolCallId = SessionTranscriptFileIndex.replace(
          ownedState.filePathsByToolCallId,
          previous,
          carried,
          inserted = index < 0,
          transcript = next,
        ),
        specializedToolCallIds = if (toolCallId in ownedState.specializedToolCallIds) {
          ownedState.specializedToolCallIds
        }
        else {
          AppendOnlyIdSet.from(ownedState.specializedToolCallIds).plus(toolCallId)
        },
      )
      .withAsyncTaskSourcesAfterReplace(previous, carried.id)
  }

  /**
   * Refreshes async task sources for the new id and, when a command with another id was replaced,
   * for that old id too.
   */
  private fun SessionProjection.withAsyncTaskSourcesAfterReplace(
    replaced: SessionTranscriptEntry?,
    id: String,
  ): SessionProjection {
    val updated = SessionAsyncTaskReducer.withAsyncTaskSources(this, id)
    if (replaced !is SessionCommand || replaced.id == id) return updated
    return SessionAsyncTaskReducer.withAsyncTaskSources(updated, replaced.id)
  }

  /**
   * Tries id first, then toolCallId when it differs; -1 when neither matches a tool-rendering
   * entry.
   */
  fun transcriptEntryIndex(
    state: SessionProjection,
    id: String,
    toolCallId: String? = null,
  ): Int {
    val index = toolEntryIndex(state.transcript, id)
    return if (index < 0 && toolCallId != null && toolCallId != id) toolEntryIndex(state.transcript, toolCallId) else index
  }

  /**
   * Case-insensitive match against three end statuses; a null status gives false.
   */
  fun isFinishedStatus(status: String?): Boolean {
    return status.equals("completed", ignoreCase = true) ||
      status.equals("failed", ignoreCase = true) ||
      status.equals("cancelled", ignoreCase = true)
  }

  /**
   * Only plans whose resolved approval targets this tool call count.
   */
  private fun SessionTranscriptEntry.approvalFor(toolCallId: String): SessionApproval? {
    return (this as? SessionPlan)?.resolvedApproval?.takeIf { it.toolCallId == toolCallId }
  }

  /**
   * The entry kinds that can stand for a tool call; every lookup by tool call id filters through
   * this list.
   */
  private fun SessionTranscriptEntry.rendersToolCall(): Boolean =
    when (this) {
      is SessionToolCall,
      is SessionCommand,
      is SessionViewedFiles,
      is SessionMcpRun,
      is SessionFileDiff,
      is SessionContextCompaction -> true
      else -> false
    }
}
