/*
 * Declares the RPC interface for listing, watching and deleting notes in files of a session and
 * for resolving diff navigation to a noted file. Callers obtain the remote implementation through
 * getInstance, which resolves this interface's descriptor through RemoteApiProviderService.
 */
package com.intellij.air.shared.sessionNotes

import com.intellij.platform.rpc.RemoteApiProviderService
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Rpc
interface AgentSessionNotesApi : RemoteApi<Unit> {
  suspend fun notedFiles(request: AgentSessionNotesRequest): List<AgentSessionNotedFile>

  /**
   * Returns a flow of the noted-file list.
   */
  suspend fun notedFilesFlow(request: AgentSessionNotesRequest): Flow<List<AgentSessionNotedFile>>

  suspend fun deleteNotesInFiles(request: AgentSessionNotesDeleteRequest): Boolean

  suspend fun notedFileDiffNavigation(request: AgentSessionNotesShowDiffRequest): AgentSessionNotesDiffNavigation?

  companion object {
    suspend fun getInstance(): AgentSessionNotesApi {
      val descriptor = remoteApiDescriptor<AgentSessionNotesApi>()
      return RemoteApiProviderService.resolve(descriptor)
    }
  }
}
