/*
 * Declares an RPC interface that streams identity verdicts for an agent prompt request. Callers
 * get the remote implementation from the companion's getInstance, a suspending lookup.
 */
package com.intellij.air.shared.session

import com.intellij.platform.rpc.RemoteApiProviderService
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus

@Rpc
@ApiStatus.Internal
interface AgentPromptAgentIdentityApi : RemoteApi<Unit> {
  /**
   * Returns a Flow, so one request may yield several verdicts over time.
   */
  suspend fun agentIdentityVerdict(request: AgentPromptAgentIdentityRequest): Flow<AgentPromptAgentIdentityVerdict>

  companion object {
    suspend fun getInstance(): AgentPromptAgentIdentityApi =
      RemoteApiProviderService.resolve(remoteApiDescriptor<AgentPromptAgentIdentityApi>())
  }
}
