/*
 * Declares an RPC interface for agent session folder state: callers obtain a remote proxy through
 * getInstance, then collect snapshots to receive folder snapshots.
 */
package com.intellij.air.shared.session

import com.intellij.platform.rpc.RemoteApiProviderService
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus
import kotlin.jvm.JvmStatic

/**
 * Remote API exposing the agent session folder state.
 */
@ApiStatus.Internal
@Rpc
interface AgentSessionFolderStateApi : RemoteApi<Unit> {
  /**
   * Suspends to set up the stream, then yields AgentSessionFolderSnapshot values as the remote
   * side emits them.
   */
  suspend fun snapshots(): Flow<AgentSessionFolderSnapshot>

  companion object {
    @JvmStatic
    suspend fun getInstance(): AgentSessionFolderStateApi = RemoteApiProviderService.resolve(
      remoteApiDescriptor<AgentSessionFolderStateApi>()
    )
  }
}
