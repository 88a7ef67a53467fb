/*
 * Declares an RPC interface whose single call turns a command completion request into an
 * AgentPromptCommandCompletionSnapshot.
 */
package com.intellij.air.shared.prompt

import com.intellij.air.shared.core.airRpc
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Rpc
interface AgentPromptCommandCompletionApi : RemoteApi<Unit> {
  suspend fun commandCompletionEntries(
    request: AgentPromptCommandCompletionRequest,
  ): AgentPromptCommandCompletionSnapshot

  companion object {
    suspend fun getInstance(): AgentPromptCommandCompletionApi = airRpc()
  }
}
