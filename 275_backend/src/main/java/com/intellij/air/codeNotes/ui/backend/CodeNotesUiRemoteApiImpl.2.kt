/*
 * Serves the code-notes UI from the backend. It streams the ids of the files open in this
 * project's editors, remote ones included, and hands out the service that creates note lines.
 * Flows sent over RPC go through endlessRpc, so the client's stream stays open after the source
 * finishes.
 */
package com.intellij.air.codeNotes.ui.backend

import com.intellij.air.shared.core.toAirVfsFile
import com.intellij.ide.vfs.VirtualFileId
import com.intellij.ide.vfs.virtualFile
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

import fleet.rpc.core.RpcFlow
import fleet.rpc.core.toRpc

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

internal class CodeNotesUiRemoteApiImpl(private val project: Project) : CodeNotesUiRemoteApi {
  /**
   * Each emitted collection of open files becomes a list of their ids, so the client gets a full
   * snapshot on every change.
   */
  override suspend fun getVisibleDocuments(): RpcFlow<List<VirtualFileId>> =
    FileEditorManagerEx.getInstanceEx(project).openFilesWithRemotes.toSharedFlow().map { it.toTypedArray().map { vf -> vf.id } }.endlessRpc()

  override suspend fun getCreateNoteLinesServiceRpc(): CreateNoteLinesServiceRpc =
    backendProjectService(project).lineToNoteProvider.getCreateNoteLinesService()

}

private val LOG: Logger = logger<CodeNotesUiRemoteApiImpl>()

/**
 * Gives null when the id no longer resolves or the file is invalid; otherwise converts it with
 * toAirVfsFile.
 */
private suspend fun vfsFileOf(id: VirtualFileId): VirtualFile? =
  id.virtualFile()?.takeIf { it.isValid }?.toAirVfsFile()

// Emits the source flow and then keeps the RPC flow open until it is cancelled.
internal suspend fun <T> Flow<T>.endlessRpc(): RpcFlow<T> {
  return flow {
    emitAll(this@endlessRpc)
    // Without this the flow would complete right after the source does, closing the client's
    // stream.
    awaitCancellation()
  }.toRpc()
}
