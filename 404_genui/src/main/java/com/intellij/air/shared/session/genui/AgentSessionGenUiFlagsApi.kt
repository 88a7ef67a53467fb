/*
 * RPC interface whose flags call returns a Flow of AgentSessionGenUiFlags values. Its companion
 * gets an instance by passing this interface's remote descriptor to airRpc.
 */
package com.intellij.air.shared.session.genui

import com.intellij.air.shared.core.airRpc
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Rpc
interface AgentSessionGenUiFlagsApi : RemoteApi<Unit> {
  suspend fun flags(): Flow<AgentSessionGenUiFlags>

  companion object {
    suspend fun getInstance(): AgentSessionGenUiFlagsApi = airRpc(remoteApiDescriptor<AgentSessionGenUiFlagsApi>())
  }
}
