package com.intellij.air.frontend.sdd.comments

import com.intellij.air.shared.sdd.comments.TodoCodeNoteDto
import com.intellij.air.shared.sdd.comments.TodoCodeNotesRemoteApi
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId
import fleet.rpc.client.durable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.nio.file.Path

@Service(Service.Level.PROJECT)
internal class TodoCodeNotesFrontendMirror(
    private val project: Project,
    scope: CoroutineScope,
) {
    /**
     * Empty until the first snapshot arrives, so find and notesForPath return nothing before then.
     */
    private val mutableNotes = MutableStateFlow<List<TodoCodeNoteDto>>(emptyList())
    val notes: StateFlow<List<TodoCodeNoteDto>> = mutableNotes.asStateFlow()

    init {
        // Keep a local copy of the backend notes, re-subscribing if the connection drops.
        scope.launch {
            durable {
                TodoCodeNotesRemoteApi.getInstance()
                    .observeNotes(project.projectId())
                    .collect { snapshot ->
                        mutableNotes.value = snapshot
                    }
            }
        }
    }

    /**
     * Returns the first cached note with this id, or null if there is none.
     */
    fun find(noteId: String): TodoCodeNoteDto? =
        mutableNotes.value.firstOrNull { it.id == noteId }

    fun notesForPath(path: Path): List<TodoCodeNoteDto> {
        // Both sides are normalized and compared as strings, so a/./b matches a/b; each cached
        // filePath is reparsed on every call.
        val normalized = path.normalize().toString()
        return mutableNotes.value.filter { Path.of(it.filePath).normalize().toString() == normalized }
    }

    /**
     * Returns the remote Boolean result unchanged; the cached list is not updated here.
     */
    suspend fun createNote(note: TodoCodeNoteDto): Boolean =
        TodoCodeNotesRemoteApi.getInstance().createNote(project.projectId(), note)

    suspend fun updateNote(note: TodoCodeNoteDto): Boolean =
        TodoCodeNotesRemoteApi.getInstance().updateNote(project.projectId(), note)

    suspend fun removeNote(noteId: String): Boolean =
        TodoCodeNotesRemoteApi.getInstance().removeNote(project.projectId(), noteId)
}
