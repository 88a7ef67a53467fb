/*
 * Each call first looks up the open project named by the request's project id. If no project is
 * found, it returns an empty answer instead of failing: an empty list, a flow of one empty list,
 * false, or null. Otherwise it builds a new AgentSessionNotesBackend for that project and passes
 * the request fields to it. No state is kept between calls.
 */
package com.intellij.air.backend.sessionNotes

import com.intellij.air.shared.sessionNotes.AgentSessionNotedFile
import com.intellij.air.shared.sessionNotes.AgentSessionNotesApi
import com.intellij.air.shared.sessionNotes.AgentSessionNotesDeleteRequest
import com.intellij.air.shared.sessionNotes.AgentSessionNotesDiffNavigation
import com.intellij.air.shared.sessionNotes.AgentSessionNotesRequest
import com.intellij.air.shared.sessionNotes.AgentSessionNotesShowDiffRequest
import com.intellij.platform.project.findProjectOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** Server side of [AgentSessionNotesApi], backed by the project-scoped code-notes backend. */
internal class AgentSessionNotesApiImpl : AgentSessionNotesApi {
  override suspend fun notedFiles(request: AgentSessionNotesRequest): List<AgentSessionNotedFile> {
    val project = request.projectId.findProjectOrNull() ?: return emptyList()
    return AgentSessionNotesBackend(project).notedFiles(request.projectPath, request.threadId, request.address)
  }

  override suspend fun notedFilesFlow(request: AgentSessionNotesRequest): Flow<List<AgentSessionNotedFile>> {
    // flowOf emits the empty list once and then completes, so collectors still get a value when
    // the project is missing.
    val project = request.projectId.findProjectOrNull() ?: return flowOf(emptyList())
    // Unlike the other calls, this one passes the whole request to the backend rather than picking
    // out its fields.
    return AgentSessionNotesBackend(project).notedFilesFlow(request)
  }

  override suspend fun deleteNotesInFiles(request: AgentSessionNotesDeleteRequest): Boolean {
    val project = request.projectId.findProjectOrNull() ?: return false
    return AgentSessionNotesBackend(project).deleteNotesInFiles(
      request.projectPath, request.threadId, request.filePaths, request.address)
  }

  override suspend fun notedFileDiffNavigation(request: AgentSessionNotesShowDiffRequest): AgentSessionNotesDiffNavigation? {
    val project = request.projectId.findProjectOrNull() ?: return null
    // A null result can mean either that the project is missing or that the backend has no diff to
    // navigate to.
    return AgentSessionNotesBackend(project).notedFileDiffNavigation(
      request.projectPath, request.threadId, request.filePath, request.noteId, request.address)
  }
}
