/*
 * Declares a remote API whose observe call streams estimated session cost changes, as snapshots or
 * single updates; getInstance returns the implementation that airRpc() provides.
 */
package com.intellij.air.shared.session.cost.estimated

import com.intellij.air.shared.core.airRpc
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus

@Rpc
@ApiStatus.Internal
interface AgentSessionEstimatedCostApi : RemoteApi<Unit> {
  /**
   * Streams changes to the estimated session costs.
   */
  suspend fun observe(): Flow<AgentSessionEstimatesChangeDto>

  companion object {
    // Makes getInstance callable from Java as a static method on the interface.
    @JvmStatic
    suspend fun getInstance(): AgentSessionEstimatedCostApi = airRpc()
  }
}
