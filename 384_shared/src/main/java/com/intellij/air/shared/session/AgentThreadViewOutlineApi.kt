/*
 * Declares the RPC contract for a thread view outline: loading it, then navigating to, forking
 * from or reading text for one item.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.airRpc
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Rpc
interface AgentThreadViewOutlineApi : RemoteApi<Unit> {
  suspend fun loadOutline(request: AgentThreadViewOutlineThreadRequest): AgentThreadViewOutlineLoadResult

  suspend fun navigateToOutlineItem(request: AgentThreadViewOutlineItemRequest): Boolean

  suspend fun forkFromOutlineItem(request: AgentThreadViewOutlineItemRequest): Boolean

  /**
   * Unlike the other item calls, this one returns text and may yield null, which callers must
   * handle.
   */
  suspend fun loadOutlineItemText(request: AgentThreadViewOutlineItemRequest): String?

  companion object {
    suspend fun getInstance(): AgentThreadViewOutlineApi = airRpc()
  }
}
