/*
 * Presents a finished specify command by resolving its file id to a virtual file, running
 * prepareSpecifyFinishedPresentation, fetching the file editor provider manager, and then running
 * SpecifyFinishedPresentationExecutor on the EDT. The work runs in the service's coroutine scope,
 * so present returns without waiting for the editor to change.
 */
package com.intellij.air.sdd.wysiwyg.specFiles.presentation

import com.intellij.air.shared.sdd.presentation.SpecifyFinishedPresentationCommand
import com.intellij.ide.vfs.virtualFile
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.components.Service
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.fileEditor.ex.FileEditorProviderManager
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Service(Service.Level.PROJECT)
class SpecifyFinishedPresentationService(
    private val project: Project,
    private val scope: CoroutineScope,
) {
    fun present(command: SpecifyFinishedPresentationCommand) {
        scope.launch {
            // If the id no longer resolves to a virtual file, the command is dropped without any
            // effect.
            val file = command.fileId.virtualFile() ?: return@launch
            // The executor receives this flag so it knows whether provider eligibility changed
            // during preparation.
            val providerEligibilityChanged = prepareSpecifyFinishedPresentation(project, file)
            // getServiceAsync suspends instead of blocking, and the manager is obtained before the
            // switch to the EDT.
            val providerManager = (ApplicationManager.getApplication() as ComponentManagerEx)
                .getServiceAsync(FileEditorProviderManager::class.java)
            // Editor changes must happen on the EDT
            withContext(Dispatchers.EDT) {
                SpecifyFinishedPresentationExecutor(
                    FileEditorManagerEx.getInstanceEx(project),
                    providerManager,
                ).present(file, providerEligibilityChanged)
            }
        }
    }
}
