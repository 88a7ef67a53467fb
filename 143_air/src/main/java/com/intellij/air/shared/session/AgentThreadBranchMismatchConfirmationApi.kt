/*
 * Exposes a remote API where callers subscribe to a flow of branch-mismatch confirmation requests
 * and send back a decision for a single request, named by its id.
 */
package com.intellij.air.shared.session

import com.intellij.platform.rpc.RemoteApiProviderService

import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor

import kotlinx.coroutines.flow.Flow

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Rpc
interface AgentThreadBranchMismatchConfirmationApi : RemoteApi<Unit> {
  suspend fun confirmationRequests(): Flow<AgentThreadBranchMismatchConfirmationRequest>

  suspend fun respondToConfirmationRequest(
    requestId: String,
    decision: AgentThreadBranchMismatchConfirmationDecision,
  ): Boolean

  companion object {
    suspend fun getInstance(): AgentThreadBranchMismatchConfirmationApi {
      // Each call resolves the remote implementation through RemoteApiProviderService, so it must
      // run inside a coroutine.
      return RemoteApiProviderService.resolve(remoteApiDescriptor<AgentThreadBranchMismatchConfirmationApi>())
    }
  }
}
