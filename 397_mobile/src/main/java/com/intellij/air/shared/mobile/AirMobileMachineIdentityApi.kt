/*
 * RPC interface with one call that resets the machine identity, returning a string or null;
 * getInstance obtains it through airRpc.
 */
package com.intellij.air.shared.mobile

import com.intellij.air.shared.core.airRpc
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import org.jetbrains.annotations.ApiStatus

@Rpc
@ApiStatus.Internal
internal interface AirMobileMachineIdentityApi : RemoteApi<Unit> {
  suspend fun resetMachineIdentity(): String?

  companion object {
    suspend fun getInstance(): AirMobileMachineIdentityApi = airRpc<AirMobileMachineIdentityApi>()
  }
}
