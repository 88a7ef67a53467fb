package com.intellij.air.frontend.sessionNotes

import com.intellij.air.codeNotes.api.model.CodeNoteId
import com.intellij.air.frontend.core.AgentNewSessionDraftId
import com.intellij.air.frontend.prompt.api.AgentPromptDraftContextTarget
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update

private val LOG = logger<AgentNewSessionNoteClaimState>()

/**
 * The notes claimed by new-session drafts, both per draft target and per draft id with the working copy the draft
 * opened onto.
 */
@Service(Service.Level.APP)
class AgentNewSessionNoteClaimState {
  private val claims = MutableStateFlow(Claims())

  /** The notes the draft has claimed, including the ones it opened with if it still writes to that working copy. */
  fun claimed(draft: AgentPromptDraftContextTarget): Flow<Set<CodeNoteId>> =
    claims.map { it.of(draft) }
      .distinctUntilChanged()
      .onStart { warnOfOtherWorkingCopy(draft) }

  /** Claims [noteIds] for the new-session draft [draftId] opening onto [workingCopy]. */
  fun claimForNewDraft(draftId: AgentNewSessionDraftId, workingCopy: String, noteIds: Collection<CodeNoteId>) {
    if (noteIds.isEmpty()) return

    claims.update {
      // This replaces any earlier opening claim of the same draft id rather than merging with it.
      // The path is normalized so of() and the warning compare like with like.
      it.copy(byDraft = it.byDraft + (draftId to DraftClaim(normalizeAirPath(workingCopy), noteIds.toSet())))
    }
  }

  /** Claims [noteIds] for [draft], in addition to the notes it has already claimed. */
  fun claim(draft: AgentPromptDraftContextTarget, noteIds: Collection<CodeNoteId>) {
    // Skipping empty input keeps targets from gaining an entry with no notes.
    if (noteIds.isEmpty()) return

    claims.update {
      it.copy(byTarget = it.byTarget + (draft to (it.byTarget[draft].orEmpty() + noteIds)))
    }
  }

  /** Releases [noteIds] from [draft]; entries left without notes are removed. */
  fun release(draft: AgentPromptDraftContextTarget, noteIds: Collection<CodeNoteId>) {
    if (noteIds.isEmpty()) return

    claims.update {
      // Removing only the released ids keeps the rest, e.g. {a, b} minus {b} leaves {a}; releasing
      // {a, b} drops the target's entry, so no entry ever holds an empty set.
      val left = it.byTarget[draft].orEmpty() - noteIds.toSet()
      val byTarget = if (left.isEmpty()) it.byTarget - draft else it.byTarget + (draft to left)
      // Release also takes the ids out of the opening claim, since of() merges both sources and an
      // opening note would otherwise stay visible.
      val opening = it.byDraft[draft.draftId]?.let { opening -> opening.copy(noteIds = opening.noteIds - noteIds.toSet()) }
      val byDraft = if (opening == null || opening.noteIds.isEmpty()) it.byDraft - draft.draftId
      else it.byDraft + (draft.draftId to opening)
      Claims(byTarget, byDraft)
    }
  }

  /** Drops all claims of [draft]. */
  fun releaseAll(draft: AgentPromptDraftContextTarget) {
    // The opening claim is keyed by draft id alone, so every target sharing that id loses it too.
    claims.update { Claims(it.byTarget - draft, it.byDraft - draft.draftId) }
  }

  /** The notes claimed per draft target, and the notes each draft opened with. */
  private data class Claims(
    val byTarget: Map<AgentPromptDraftContextTarget, Set<CodeNoteId>> = emptyMap(),
    val byDraft: Map<AgentNewSessionDraftId, DraftClaim> = emptyMap(),
  ) {
    fun of(draft: AgentPromptDraftContextTarget): Set<CodeNoteId> {
      // The opening notes only count while the draft still writes to the working copy they were claimed for
      val opening = byDraft[draft.draftId]?.takeIf { it.workingCopy == normalizeAirPath(draft.projectDirectory) }
      return byTarget[draft].orEmpty() + opening?.noteIds.orEmpty()
    }
  }

  /** The notes a draft opened with, and the working copy they are claims of. */
  private data class DraftClaim(val workingCopy: String, val noteIds: Set<CodeNoteId>)

  /**
   * Warns when the draft opened with notes of another working copy than the one it writes to, so it shows none of them.
   * Runs once per collector.
   */
  private fun warnOfOtherWorkingCopy(draft: AgentPromptDraftContextTarget) {
    val opening = claims.value.byDraft[draft.draftId] ?: return
    if (opening.workingCopy == normalizeAirPath(draft.projectDirectory)) return

    LOG.warn("The draft ${draft.draftId.value} opened with notes of ${opening.workingCopy} but writes to ${draft.projectDirectory}, " +
             "so it shows none of them")
  }

  companion object {
    val instance: AgentNewSessionNoteClaimState
      get() = service()
  }
}
