/*
 * Restores a draft card after a rejected submission without showing any editor hint, unlike
 * DraftRejectedRecovery, which restores and also shows an error.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.ui.frontend.EditorUiState.BindingState
import kotlinx.coroutines.CoroutineScope

internal class RestoreDraftOnly(
    private val state: BindingState,
    private val actions: BindingState.DraftCardActions
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        state.restoreDraftAfterRejectedSubmission(actions.key)
    }
}
