/*
 * Shows the create-note failure text as an editor error hint and leaves draft state untouched.
 */
package com.intellij.air.codeNotes.ui.frontend

import kotlinx.coroutines.CoroutineScope

internal class ShowNoteFailedHint(
    private val editor: EditorUiState
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        editor.showErrorHint(createNoteFailedText())
    }
}
