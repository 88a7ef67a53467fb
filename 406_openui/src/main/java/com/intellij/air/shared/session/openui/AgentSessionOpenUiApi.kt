/*
 * Defines the RPC contract for session UI: per-owner flows stream views, action results and
 * pending terminal deliveries, while suspending calls send reports, actions and delivery
 * completions.
 */
package com.intellij.air.shared.session.openui

import com.intellij.platform.rpc.RemoteApiProviderService
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Rpc
interface AgentSessionOpenUiApi : RemoteApi<Unit> {
  suspend fun views(owner: AgentSessionOpenUiOwner): Flow<List<AgentSessionUiView>>

  suspend fun report(request: AgentSessionOpenUiReport): Boolean

  suspend fun submitAction(request: AgentSessionOpenUiAction): AgentSessionOpenUiActionResult

  /**
   * Each emission carries a whole map of results keyed by string.
   */
  suspend fun actionResults(owner: AgentSessionOpenUiOwner): Flow<Map<String, AgentSessionOpenUiActionResult>>

  suspend fun pendingTerminalDeliveries(owner: AgentSessionOpenUiOwner): Flow<List<AgentSessionOpenUiTerminalDelivery>>

  suspend fun completeTerminalDelivery(request: AgentSessionOpenUiTerminalCompletion): Boolean

  companion object {
    /**
     * Looks up the implementation through the platform's remote API provider, using this
     * interface's descriptor.
     */
    suspend fun getInstance(): AgentSessionOpenUiApi = RemoteApiProviderService.resolve(remoteApiDescriptor<AgentSessionOpenUiApi>())
  }
}
