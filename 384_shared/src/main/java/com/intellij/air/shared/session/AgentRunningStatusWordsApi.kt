/*
 * Remote API that loads running-status words for a request and returns them or null; getInstance
 * obtains the client through airRpc.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.airRpc
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import org.jetbrains.annotations.ApiStatus

@Rpc
@ApiStatus.Internal
interface AgentRunningStatusWordsApi : RemoteApi<Unit> {
  companion object {
    suspend fun getInstance(): AgentRunningStatusWordsApi = airRpc()
  }

  suspend fun load(request: AgentRunningStatusWordsRequest): AgentRunningStatusWords?
}
