/*
 * Declares an RPC interface for pushing workspace state and AI governance snapshots to the remote
 * side.
 */
package com.intellij.air.shared.llm

import com.intellij.platform.rpc.RemoteApiProviderService
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor
import org.jetbrains.annotations.ApiStatus

@Rpc
@ApiStatus.Internal
interface AirJcpWorkspaceMediatorApi : RemoteApi<Unit> {
  companion object {
    /**
     * Resolves the remote proxy through the descriptor on every call, so callers must be in a
     * coroutine.
     */
    suspend fun getInstance(): AirJcpWorkspaceMediatorApi = RemoteApiProviderService.resolve(remoteApiDescriptor<AirJcpWorkspaceMediatorApi>())
  }

  suspend fun publishJcpWorkspace(state: AirJcpWorkspaceState)

  suspend fun publishAiGovernance(state: AirAiGovernanceSnapshot)
}
