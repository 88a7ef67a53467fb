/*
 * Holds the UI state for creating a workflow markdown file in a project directory and moves it
 * through validation and creation. changeName runs on the EDT and replaces the state with a fresh
 * one. It then validates on IO and posts the result back on the UI dispatcher, and each new name
 * cancels the previous validation job. create reads the last validated state, marks it as
 * creating, and writes the file on IO; on failure it maps the error back into the state.
 */
package com.intellij.air.frontend.workflows.files

import com.intellij.air.shared.core.flatMap
import com.intellij.air.shared.core.getOrElse
import com.intellij.air.shared.core.mapError
import com.intellij.air.shared.workflows.files.MarkdownFilenameUtils
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.UI
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.ThreadingAssertions
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class WorkflowCreationState(
    private val project: Project,
    private val directory: String,
    private val scope: CoroutineScope,
) {
    private val mutableUiState = MutableStateFlow(WorkflowCreationUiState())
    private var validationJob: Job? = null

    val uiState: StateFlow<WorkflowCreationUiState> = mutableUiState.asStateFlow()

    fun changeName(value: String) {
        ThreadingAssertions.assertEventDispatchThread()
        // Edits are ignored while a write is in progress, so the shown name cannot drift from the
        // file being created.
        if (mutableUiState.value.isCreating) return

        validationJob?.cancel()
        // The fresh state has canCreate false, so create returns null until validation for this
        // name finishes.
        mutableUiState.value = WorkflowCreationUiState(name = value)
        // A blank name is never validated and stays not creatable.
        if (value.isBlank()) {
            validationJob = null
            return
        }
        validationJob = scope.launch(Dispatchers.UI + ModalityState.defaultModalityState().asContextElement()) {
            val state = withContext(Dispatchers.IO) { validate(value) }
            mutableUiState.value = state
        }
    }

    suspend fun create(): Path? {
        ThreadingAssertions.assertEventDispatchThread()
        val state = mutableUiState.value
        if (!state.canCreate) return null

        // Only validate sets canCreate true, and only when validateName returned no error, so this
        // name is expected to convert.
        val filename = requireNotNull(MarkdownFilenameUtils.makeMarkdown(state.name)) {
            "The workflow name must be valid before creation"
        }
        // Blocks repeat create calls and name edits until the write settles, and clears stale
        // errors.
        mutableUiState.value = state.copy(canCreate = false, isCreating = true, nameError = null, creationError = null)
        return withContext(Dispatchers.IO) {
            WorkflowFileWriter.projectDirectory(project, directory)
                .mapError { WorkflowFileCreationError.WriteFailed(it) }
                .flatMap { WorkflowFileWriter.create(it, filename) }
        }.getOrElse {
            // On failure the state is rebuilt from the error and the caller gets null instead of a
            // path.
            creationFailed(it)
            null
        }
    }

    private fun validate(name: String): WorkflowCreationUiState {
        // If the directory cannot be resolved, the error is reported as a creation error and
        // canCreate stays false.
        val projectDirectory = WorkflowFileWriter.projectDirectory(project, directory).getOrElse { error ->
            return WorkflowCreationUiState(
                name = name,
                creationError = error,
            )
        }
        val nameError = WorkflowFileWriter.validateName(projectDirectory, name)
        return WorkflowCreationUiState(
            name = name,
            canCreate = nameError == null,
            nameError = nameError,
        )
    }

    private fun creationFailed(error: WorkflowFileCreationError) {
        val state = mutableUiState.value
        // FileExists is reported on the name field, while WriteFailed is reported on creation;
        // each error's canRetry decides whether create can be tried again.
        mutableUiState.value = when (error) {
            is WorkflowFileCreationError.FileExists -> state.copy(
                canCreate = error.canRetry,
                isCreating = false,
                nameError = error.message,
            )

            is WorkflowFileCreationError.WriteFailed -> state.copy(
                canCreate = error.canRetry,
                isCreating = false,
                creationError = error.message,
            )
        }
    }
}
