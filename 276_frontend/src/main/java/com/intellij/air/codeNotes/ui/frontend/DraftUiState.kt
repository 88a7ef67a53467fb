/*
 * Tracks one draft note through submission: Editing, then AwaitingResult after beginSubmission,
 * then AwaitingSnapshot holding the created pointer, or back to Editing on rejection. It owns the
 * draft range and the presentation and disposes both, except that detachPresentation hands the
 * presentation out.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer

private class DraftUiState(
    val createAnchor: () -> CodeNoteDraftAnchorResult,
    val draftRange: CodeNoteDraftRange,
    val presentation: LiveNotePresentation,
) : Disposable {
    private var submission: DraftSubmission = DraftSubmission.Editing

    fun isAwaitingCreateResult(): Boolean = submission == DraftSubmission.AwaitingResult

    fun beginSubmission(text: String): Boolean {
        // The state check runs first, so the presentation is asked to begin a pending attach only
        // while still editing.
        if (submission != DraftSubmission.Editing || !presentation.beginPendingAttach(text)) {
            return false
        }
        submission = DraftSubmission.AwaitingResult
        return true
    }

    fun markApplied(pointer: FindingPointer): Boolean {
        if (submission != DraftSubmission.AwaitingResult) {
            return false
        }
        submission = DraftSubmission.AwaitingSnapshot(pointer)
        return true
    }

    fun restoreAfterRejectedSubmission(): Boolean {
        if (submission != DraftSubmission.AwaitingResult) {
            return false
        }
        submission = DraftSubmission.Editing
        presentation.restoreDraftAfterRejectedPendingAttach()
        return true
    }

    /**
     * False in every state but AwaitingSnapshot.
     */
    fun isAppliedTo(pointer: FindingPointer): Boolean =
        (submission as? DraftSubmission.AwaitingSnapshot)?.pointer == pointer

    fun detachPresentation(): LiveNotePresentation {
        // Legal only once the result was applied; the range is disposed here and the caller takes
        // the presentation.
        check(submission is DraftSubmission.AwaitingSnapshot)
        Disposer.dispose(draftRange)
        return presentation
    }

    override fun dispose() {
        Disposer.dispose(draftRange)
        Disposer.dispose(presentation)
    }
}
