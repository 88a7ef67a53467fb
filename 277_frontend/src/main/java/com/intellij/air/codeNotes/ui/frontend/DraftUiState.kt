package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import kotlinx.coroutines.Deferred

/**
 * The draft's frontend bookkeeping:
 * - the anchor factory and the draft range,
 * - the pending store call started by the submission,
 * - the form presentation, handed back by [detachPresentation] once the draft was applied,
 * - the [DraftSubmission] phase of the draft.
 */
private class DraftUiState(
  val createAnchor: () -> CodeNoteDraftAnchorResult,
  val draftRange: CodeNoteDraftRange,
  val presentation: LiveNotePresentation,
  val isTargetChoosable: Boolean,
) : Disposable {
  /** The store call of the active submission; null while none ran. */
  var storeCall: Deferred<Unit>? = null
    /**
     * Only beginSubmission sets it.
     */
    private set

  /** The draft's submission phase. */
  private var submission: DraftSubmission = DraftSubmission.Editing

  /** Whether a submitted creation still awaits its result. */
  val isAwaitingCreateResult: Boolean get() = submission == DraftSubmission.AwaitingResult

  /** Whether the draft was submitted, whether or not its result has arrived. */
  val isSubmitted: Boolean get() = submission is DraftSubmission.AwaitingResult || submission is DraftSubmission.AwaitingSnapshot

  /** Begins the submission, or refuses it when one was already begun. */
  fun beginSubmission(storeCall: Deferred<Unit>): Boolean {
    // A submission is begun once: a second call while awaiting or applied keeps the first store
    // call.
    if (submission != DraftSubmission.Editing) return false
    this.storeCall = storeCall
    submission = DraftSubmission.AwaitingResult
    return true
  }

  /** The pending creation applied to [pointer]; refused unless a result was awaited. */
  fun markApplied(pointer: FindingPointer): Boolean {
    // A result arriving while editing, or after the draft was already applied, is ignored.
    if (submission != DraftSubmission.AwaitingResult) return false
    submission = DraftSubmission.AwaitingSnapshot(pointer)
    return true
  }

  /** The submission was rejected: editing resumes, unless no result was awaited. */
  fun restoreAfterRejectedSubmission(): Boolean {
    // An applied draft never returns to editing.
    if (submission != DraftSubmission.AwaitingResult) return false
    submission = DraftSubmission.Editing
    return true
  }

  /** Whether the draft was applied to [pointer]. */
  fun isAppliedTo(pointer: FindingPointer): Boolean = (submission as? DraftSubmission.AwaitingSnapshot)?.pointer == pointer

  /** Disposes the draft range of an applied draft and hands back its presentation. */
  fun detachPresentation(): LiveNotePresentation {
    // Throws IllegalStateException unless applied.
    check(submission is DraftSubmission.AwaitingSnapshot)
    // Only the range is disposed here; the caller keeps the returned presentation.
    Disposer.dispose(draftRange)
    return presentation
  }

  override fun dispose() {
    Disposer.dispose(draftRange)
    Disposer.dispose(presentation)
  }
}
