/*
 * Turns a code note write result into updates of the draft card's binding state. It returns true
 * only when the draft is marked applied to a newly created finding. An applied result without a
 * finding id and a rejected result both restore the draft and return false.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.air.codeNotes.ui.frontend.EditorUiState.BindingState
import com.intellij.air.codeNotes.ui.shared.CodeNoteWriteResultDto
import kotlinx.coroutines.CoroutineScope

internal class AppliedDraftResult(
    private val result: CodeNoteWriteResultDto,
    private val state: BindingState,
    private val actions: BindingState.DraftCardActions,
    private val parent: CodeNoteParentRef,
    private val editor: EditorUiState,
    private val text: String,
    private val hintLine: Int?
) {
    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        return when (result) {
            is CodeNoteWriteResultDto.Applied -> {
                val createdFindingId = result.createdFindingId
                if (createdFindingId != null) {
                    // The finding pointer pairs the note's parent with the new id. The boolean
                    // from markDraftApplied becomes the result, so the shortcut hint for the note
                    // text appears only when marking succeeded.
                    state.markDraftApplied(actions.key, FindingPointer(parent, createdFindingId)).also { applied ->
                        if (applied) {
                            editor.showCommentShortcutHint(text, hintLine, actions.shortcutHintUi)
                        }
                    }
                } else {
                    LOG.warn("Code note creation succeeded without a finding id")
                    state.restoreDraftAfterRejectedSubmission(actions.key)
                    false
                }
            }
            is CodeNoteWriteResultDto.Rejected -> {
                state.restoreDraftAfterRejectedSubmission(actions.key)
                false
            }
        }
    }
}
