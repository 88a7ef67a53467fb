/*
 * Declares the RPC calls that bind a frontend prompt input document to a backend document and that
 * resolve file-mention targets; getInstance obtains a remote proxy through airRpc and returns null
 * when that fails.
 */
package com.intellij.air.shared.prompt

import com.intellij.air.shared.core.airRpc
import com.intellij.ide.rpc.BackendDocumentId
import com.intellij.ide.rpc.FrontendDocumentId
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor
import kotlin.coroutines.cancellation.CancellationException
import org.jetbrains.annotations.ApiStatus

@Rpc
@ApiStatus.Internal
interface AgentPromptInputDocumentBindingApi : RemoteApi<Unit> {

  /** Binds a frontend prompt input document to a backend document. */
  suspend fun bindPromptInputDocument(
    frontendDocumentId: FrontendDocumentId,
    request: AgentPromptInputDocumentBindingRequest,
  ): BackendDocumentId?

  /** Resolves the targets of prompt file mentions. */
  suspend fun resolvePromptMentionTargets(
    request: AgentPromptMentionResolutionRequest,
  ): List<AgentPromptMentionResolution>

  companion object {
    suspend fun getInstance(): AgentPromptInputDocumentBindingApi? {
      return try {
        airRpc(remoteApiDescriptor<AgentPromptInputDocumentBindingApi>())
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (_: Throwable) {
        null
      }
    }
  }
}
