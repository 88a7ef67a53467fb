/*
 * Declares an RPC interface for reading and selecting a cloud branch, and both calls answer with
 * an AgentPromptCloudBranchState.
 */
package com.intellij.air.shared.prompt

import com.intellij.air.shared.core.airRpc
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Rpc
interface AgentPromptCloudBranchApi : RemoteApi<Unit> {
  suspend fun branchState(request: AgentPromptCloudBranchRequest): AgentPromptCloudBranchState

  suspend fun selectBranch(request: AgentPromptCloudBranchSelectionRequest): AgentPromptCloudBranchState

  companion object {
    /**
     * Resolves the proxy through airRpc, so it must be called from a coroutine.
     */
    suspend fun getInstance(): AgentPromptCloudBranchApi = airRpc()
  }
}
