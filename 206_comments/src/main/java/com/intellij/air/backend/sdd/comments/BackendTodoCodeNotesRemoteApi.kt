/*
 * Serves the remote notes API on the backend by resolving a project id to a live project and
 * forwarding each call to that project's notes service. Every call first obtains the two tracker
 * services, so that document tracking is running before notes are read or changed. Results come
 * back as booleans: create succeeds when addNote returns a non-null value, and removal fails early
 * on an id that is not a UUID.
 */
package com.intellij.air.backend.sdd.comments

import com.intellij.air.shared.sdd.comments.TodoCodeNoteDto
import com.intellij.air.shared.sdd.comments.TodoCodeNotesRemoteApi
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull
import java.util.UUID
import kotlinx.coroutines.flow.Flow

internal class BackendTodoCodeNotesRemoteApi : TodoCodeNotesRemoteApi {
  override suspend fun observeNotes(projectId: ProjectId): Flow<List<TodoCodeNoteDto>> {
    return notesService(projectId).snapshots
  }

  override suspend fun createNote(projectId: ProjectId, note: TodoCodeNoteDto): Boolean {
    return notesService(projectId).addNote(note) != null
  }

  override suspend fun updateNote(projectId: ProjectId, note: TodoCodeNoteDto): Boolean {
    return notesService(projectId).updateNote(note)
  }

  override suspend fun removeNote(projectId: ProjectId, noteId: String): Boolean {
    // An id such as "abc" makes UUID.fromString throw; runCatching turns that into a false result
    // instead of an error.
    val uuid = runCatching { UUID.fromString(noteId) }.getOrNull() ?: return false
    return notesService(projectId).removeNote(uuid)
  }

  private fun project(projectId: ProjectId): Project {
    val project = projectId.findProjectOrNull()?.takeIf { !it.isDisposed }
    // Throws IllegalArgumentException when the id matches no open project or the project is
    // already disposed.
    requireNotNull(project) { "Project is unavailable" }
    return project
  }

  private fun notesService(projectId: ProjectId): TodoCodeNotesService {
    val project = project(projectId)
    // Make sure the trackers exist before the notes service is used.
    project.service<TodoCodeNotesTrackerService>()
    project.service<TodoCodeNotesVfsTrackerService>()
    return project.service<TodoCodeNotesService>()
  }
}
