package com.intellij.air.shared.session.view.gui

import com.intellij.air.shared.core.airRpc
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus

/**
 * RPC API that opens a prepared session and streams its state through the returned Flow.
 */
@Rpc
@ApiStatus.Internal
public interface ThreadGuiPreparedSessionApi : RemoteApi<Unit> {
  /**
   * The call suspends, and states arrive only as the returned Flow is collected.
   */
  suspend fun open(request: ThreadGuiPreparedSessionRequest): Flow<ThreadGuiPreparedSessionState>

  companion object {
    // Suspends; the instance is obtained from airRpc using this interface's remote API descriptor.
    suspend fun getInstance(): ThreadGuiPreparedSessionApi = airRpc(remoteApiDescriptor<ThreadGuiPreparedSessionApi>())
  }
}
