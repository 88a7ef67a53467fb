/*
 * Supplies the code notes UI remote API through a suspending call that returns its shared
 * instance.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.ui.shared.CodeNotesUiRemoteApi

internal class EditorUiStateRemoteApiLoader {
    suspend operator fun invoke(): CodeNotesUiRemoteApi {
        return CodeNotesUiRemoteApi.getInstance()
    }
}
