/*
 * Routes every remote code-notes call to a new CodeNotesUiBackend built for the project named in
 * the request. It first looks up that project and, where the request carries one, the file id. The
 * streaming calls, notesForFile and parentSelection, wrap the backend's flow with endlessRpc. The
 * lookups and write calls return the backend's answer directly. When the project is not open here,
 * streams fall back to empty flows, lookups give null or false, and writes give Rejected, so no
 * call throws for that case.
 */
package com.intellij.air.codeNotes.ui.backend

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.ui.shared.CodeNoteCreateRequestDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteDeleteRequestDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteEditRequestDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteFileSnapshotDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteParentSelectionContextDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteParentSelectionDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteRestoreRequestDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteRevertEditRequestDto
import com.intellij.air.codeNotes.ui.shared.CodeNoteWriteResultDto
import com.intellij.air.codeNotes.ui.shared.CodeNotesFileRequestDto
import com.intellij.air.codeNotes.ui.shared.CodeNotesUiRemoteApi
import com.intellij.air.codeNotes.ui.shared.OpenCodeNoteParentRequestDto
import com.intellij.air.codeNotes.ui.shared.ResolveCodeNoteParentOptionRequestDto
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.project.findProjectOrNull
import fleet.rpc.core.RpcFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

/**
 * Remote-API endpoint behind [CodeNotesUiRemoteApi]. Thin plumbing only: resolve the [Project] and
 * the in-process [VirtualFile], then hand off to [CodeNotesUiBackend] — the returned flows are served as
 * [RpcFlow]s that stay open, so the caller keeps receiving updates.
 */
internal class CodeNotesUiRemoteApiImpl : CodeNotesUiRemoteApi {

  override suspend fun notesForFile(request: CodeNotesFileRequestDto): RpcFlow<CodeNoteFileSnapshotDto> {
    val project = request.projectId.findProjectOrNull()
    if (project == null) {
      LOG.warn("Cannot serve code notes of ${request.virtualFileId}: project ${request.projectId} is not open here")
      // The call is answered with a stream that emits no snapshots instead of an error, and the
      // warning is the only trace left on this side.
      return emptyFlow<CodeNoteFileSnapshotDto>().endlessRpc()
    }
    // A null file id is allowed and reaches the backend as a null view. Only a non-null id that
    // fails to resolve counts as an error.
    val view = request.virtualFileId?.vfsFileOf()
    if (request.virtualFileId != null && view == null) {
      LOG.warn("Cannot serve code notes: ${request.virtualFileId} is no valid file here")
      // Unlike the missing-project case, this emits exactly one snapshot with no notes and an
      // empty map, so the client gets a concrete empty state.
      return flowOf(CodeNoteFileSnapshotDto(emptyList(), emptyMap())).endlessRpc()
    }
    return CodeNotesUiBackend(project).notesForFile(view, request.surface, request.revealed).endlessRpc()
  }

  override suspend fun parentSelection(
    context: CodeNoteParentSelectionContextDto
  ): RpcFlow<CodeNoteParentSelectionDto> {
    val project = context.projectId.findProjectOrNull()
    if (project == null) {
      LOG.warn("Cannot offer code note destinations: project ${context.projectId} is not open here")
      return emptyFlow<CodeNoteParentSelectionDto>().endlessRpc()
    }
    val view = context.virtualFileId?.vfsFileOf()
    // Here an unresolved file id is not rejected. The backend receives the whole context with a
    // null view and decides what to offer.
    return CodeNotesUiBackend(project).parentSelection(context, view).endlessRpc()
  }

  /**
   * Null comes back both when the project is not open and when the backend cannot resolve the
   * option, so callers cannot tell the two apart.
   */
  override suspend fun resolveParentOption(request: ResolveCodeNoteParentOptionRequestDto): CodeNoteParentRef? =
    request.projectId.findProjectOrNull()
      ?.let { project -> CodeNotesUiBackend(project).resolveParentOption(request.option) }

  /**
   * Gives false when the project is not open, the same answer as a failed open in the backend.
   */
  override suspend fun openParent(request: OpenCodeNoteParentRequestDto): Boolean =
    request.projectId.findProjectOrNull()
      ?.let { project -> CodeNotesUiBackend(project).openParent(request.pointer) } ?: false

  override suspend fun createNote(request: CodeNoteCreateRequestDto): CodeNoteWriteResultDto {
    val project = request.projectId.findProjectOrNull()
                  ?: return CodeNoteWriteResultDto.Rejected()
    val view = request.virtualFileId?.vfsFileOf()
    // Follows the same file rule as notesForFile: a given id that does not resolve rejects the
    // creation, while an absent id lets the backend create with a null view.
    if (request.virtualFileId != null && view == null) return CodeNoteWriteResultDto.Rejected()
    return CodeNotesUiBackend(project).createNote(request, view)
  }

  /**
   * Edit, delete, restore and revert carry no file id, so a missing project is the only rejection
   * made here.
   */
  override suspend fun editNote(request: CodeNoteEditRequestDto): CodeNoteWriteResultDto {
    val project = request.projectId.findProjectOrNull()
                  ?: return CodeNoteWriteResultDto.Rejected()
    return CodeNotesUiBackend(project).editNote(request)
  }

  override suspend fun deleteNote(request: CodeNoteDeleteRequestDto): CodeNoteWriteResultDto {
    val project = request.projectId.findProjectOrNull()
                  ?: return CodeNoteWriteResultDto.Rejected()
    return CodeNotesUiBackend(project).deleteNote(request)
  }

  override suspend fun restoreNotes(request: CodeNoteRestoreRequestDto): CodeNoteWriteResultDto {
    val project = request.projectId.findProjectOrNull()
                  ?: return CodeNoteWriteResultDto.Rejected()
    // Only the removal part of the request is handed on; the project id has already been used to
    // pick the backend.
    return CodeNotesUiBackend(project).restoreNotes(request.removal)
  }

  override suspend fun revertEdit(request: CodeNoteRevertEditRequestDto): CodeNoteWriteResultDto {
    val project = request.projectId.findProjectOrNull()
                  ?: return CodeNoteWriteResultDto.Rejected()
    // Only the edit part of the request reaches the backend, which decides whether the revert is
    // accepted.
    return CodeNotesUiBackend(project).revertEdit(request.edit)
  }
}
