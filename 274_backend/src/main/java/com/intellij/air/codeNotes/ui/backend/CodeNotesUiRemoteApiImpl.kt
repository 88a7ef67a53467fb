/*
 * Answers Code Notes RPC calls from the UI. Each call looks up the project by id, resolves the
 * file when the call needs one, and then delegates to a CodeNotesUiBackend built for that call. No
 * state is kept between calls. Streaming calls wrap their flow in endlessRpc. One-shot calls turn
 * a missing project into null, false or Rejected.
 */
package com.intellij.air.codeNotes.ui.backend

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.ui.shared.CodeNoteCreateRequestDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteDeleteRequestDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteEditRequestDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteFileSnapshotDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteParentSelectionContextDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteParentSelectionDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteWriteResultDto
import com.intellij.air.codeNotes.ui.shared.CodeNotesFileRequestDto
import com.intellij.air.codeNotes.ui.shared.CodeNotesUiRemoteApi
import com.intellij.air.codeNotes.ui.shared.OpenCodeNoteParentRequestDto
import com.intellij.air.codeNotes.ui.shared.ResolveCodeNoteParentOptionRequestDto
import com.intellij.ide.vfs.virtualFile
import com.intellij.platform.project.findProjectOrNull
import fleet.rpc.core.RpcFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

/**
 * Serves [CodeNotesUiRemoteApi] on the host, resolving the requested project and file and refusing requests it cannot
 * place there. A file that is unknown or invalid has no notes to show.
 */
internal class CodeNotesUiRemoteApiImpl : CodeNotesUiRemoteApi {
  override suspend fun notesForFile(request: CodeNotesFileRequestDto): RpcFlow<CodeNoteFileSnapshotDto> {
    val project = findProjectOrNull(request.projectId)
    if (project == null) {
      LOG.warn("Cannot serve code notes of ${request.virtualFileId}: project ${request.projectId} is not open here")
      // A missing project yields a flow with no elements, so no snapshot is ever sent. This
      // differs from a bad file, which gets an empty snapshot.
      return endlessRpc(emptyFlow())
    }
    val file = request.virtualFileId.virtualFile()
    if (file == null || !file.isValid) {
      LOG.warn("Cannot serve code notes: ${request.virtualFileId} is ${if (file == null) "unknown" else "invalid"} here")
      // A single empty snapshot tells the UI the file has no notes, rather than leaving it
      // waiting.
      return endlessRpc(flowOf(EMPTY_FILE_SNAPSHOT))
    }
    // The request's surface is forwarded so the backend can tell an editor from a diff side.
    return endlessRpc(CodeNotesUiBackend(project).notesForFile(file, request.surface))
  }

  override suspend fun parentSelection(context: CodeNoteParentSelectionContextDto): RpcFlow<CodeNoteParentSelectionDto> {
    val project = findProjectOrNull(context.projectId)
    if (project == null) {
      LOG.warn("Cannot offer code note destinations: project ${context.projectId} is not open here")
      return endlessRpc(emptyFlow())
    }
    // The whole selection context goes to the backend; only the project id is checked here.
    return endlessRpc(CodeNotesUiBackend(project).parentSelection(context))
  }

  override suspend fun resolveParentOption(request: ResolveCodeNoteParentOptionRequestDto): CodeNoteParentRef? {
    // Null is the only answer when the project is not open here.
    val project = findProjectOrNull(request.projectId) ?: return null
    return CodeNotesUiBackend(project).resolveParentOption(request.option)
  }

  override suspend fun openParent(request: OpenCodeNoteParentRequestDto): Boolean {
    // False when the project is not open; otherwise the backend's answer is returned.
    val project = findProjectOrNull(request.projectId) ?: return false
    return CodeNotesUiBackend(project).openParent(request.parent)
  }

  override suspend fun createNote(request: CodeNoteCreateRequestDto): CodeNoteWriteResultDto {
    // Write calls report a missing project as Rejected with no message.
    val project = findProjectOrNull(request.projectId) ?: return CodeNoteWriteResultDto.Rejected()
    val file = request.virtualFileId.virtualFile()
    // Creating a note needs a valid file; edit and delete resolve no file and pass their requests
    // straight to the backend.
    if (file == null || !file.isValid) return CodeNoteWriteResultDto.Rejected()
    return CodeNotesUiBackend(project).createNote(request, file)
  }

  override suspend fun editNote(request: CodeNoteEditRequestDto): CodeNoteWriteResultDto {
    val project = findProjectOrNull(request.projectId) ?: return CodeNoteWriteResultDto.Rejected()
    return CodeNotesUiBackend(project).editNote(request)
  }

  override suspend fun deleteNote(request: CodeNoteDeleteRequestDto): CodeNoteWriteResultDto {
    val project = findProjectOrNull(request.projectId) ?: return CodeNoteWriteResultDto.Rejected()
    return CodeNotesUiBackend(project).deleteNote(request)
  }
}
