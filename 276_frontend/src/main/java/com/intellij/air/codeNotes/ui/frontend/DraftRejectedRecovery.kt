/*
 * Handles a failed draft submission by first restoring the draft card under its key, then showing
 * the create-note failure text as an editor error hint.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.ui.frontend.EditorUiState.BindingState
import kotlinx.coroutines.CoroutineScope

internal class DraftRejectedRecovery(
    private val state: BindingState,
    private val actions: BindingState.DraftCardActions,
    private val editor: EditorUiState
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        state.restoreDraftAfterRejectedSubmission(actions.key)
        editor.showErrorHint(createNoteFailedText())
    }
}
