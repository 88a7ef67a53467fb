/*
 * Declares the RPC contract the UI calls to stream a file's notes and parent-selection state,
 * resolve and open note parents, and create, edit or delete notes. Callers obtain an
 * implementation from getInstance, which resolves it by its descriptor.
 */
package com.intellij.air.codeNotes.ui.shared

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.platform.rpc.RemoteApiProviderService
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.core.RpcFlow
import fleet.rpc.remoteApiDescriptor
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Rpc
interface CodeNotesUiRemoteApi : RemoteApi<Unit> {
  companion object {
    suspend fun getInstance(): CodeNotesUiRemoteApi {
      return RemoteApiProviderService.resolve(remoteApiDescriptor<CodeNotesUiRemoteApi>())
    }
  }

  /**
   * Returns a stream, so the caller may receive several snapshots over time rather than a single
   * value.
   */
  suspend fun notesForFile(request: CodeNotesFileRequestDto): RpcFlow<CodeNoteFileSnapshotDto>

  suspend fun parentSelection(context: CodeNoteParentSelectionContextDto): RpcFlow<CodeNoteParentSelectionDto>

  /**
   * A null result means no parent reference came back for the requested option.
   */
  suspend fun resolveParentOption(request: ResolveCodeNoteParentOptionRequestDto): CodeNoteParentRef?

  suspend fun openParent(request: OpenCodeNoteParentRequestDto): Boolean

  suspend fun createNote(request: CodeNoteCreateRequestDto): CodeNoteWriteResultDto

  suspend fun editNote(request: CodeNoteEditRequestDto): CodeNoteWriteResultDto

  suspend fun deleteNote(request: CodeNoteDeleteRequestDto): CodeNoteWriteResultDto
}
