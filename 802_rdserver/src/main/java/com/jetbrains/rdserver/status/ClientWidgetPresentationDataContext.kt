/*
 * Exposes a client session's project and its selected file editor as widget presentation data.
 * Until bindModel is called with a scope, the editor stays null. bindModel then mirrors the guest
 * editor manager's selection into the state flow.
 */
package com.jetbrains.rdserver.status

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.WidgetPresentationDataContext
import com.jetbrains.rdserver.fileEditors.GuestFileEditorManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class ClientWidgetPresentationDataContext(val session: ClientProjectSession) :
    WidgetPresentationDataContext {

    /**
     * Backing flow for currentFileEditor. Only bindModel writes it, and it starts as null before
     * any binding.
     */
    private val _currentFileEditor = MutableStateFlow<FileEditor?>(null)

    override val project: Project
        get() = session.project
    override val currentFileEditor: StateFlow<FileEditor?>
        get() = _currentFileEditor

    fun bindModel(parentScope: CoroutineScope) {
        parentScope.launch {
            GuestFileEditorManager.getInstance(session).selectedEditorWithProviderFlow
                .collectLatest { editor ->
                    _currentFileEditor.value = editor?.fileEditor
                }
        }.invokeOnCompletion {
            // Runs when the collecting job ends, whether it finished, failed or its scope was
            // cancelled. It resets the editor to null so that a stale selection does not outlive
            // the binding.
            _currentFileEditor.value = null
        }
    }
}
