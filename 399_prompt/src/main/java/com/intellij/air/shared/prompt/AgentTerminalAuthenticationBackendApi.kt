/*
 * Declares an RPC interface whose calls send a claim to get an optional request or a heartbeat, or
 * send a result to get a Boolean, plus a companion that looks up its remote proxy.
 */
package com.intellij.air.shared.prompt

import com.intellij.air.shared.core.airRpc
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Rpc
interface AgentTerminalAuthenticationBackendApi : RemoteApi<Unit> {
  suspend fun claim(claim: AgentTerminalAuthenticationClaim): AgentTerminalAuthenticationRequest?

  suspend fun heartbeat(claim: AgentTerminalAuthenticationClaim): AgentTerminalAuthenticationHeartbeat

  suspend fun complete(result: AgentTerminalAuthenticationResult): Boolean

  companion object {
    /**
     * The nullable return lets airRpc yield no proxy, so callers must check for null before
     * calling any method.
     */
    suspend fun getInstance(): AgentTerminalAuthenticationBackendApi? {
      return airRpc(AgentTerminalAuthenticationBackendApi::class.java, remoteApiDescriptor<AgentTerminalAuthenticationBackendApi>())
    }
  }
}
