package com.intellij.air.shared.mobile

import com.intellij.air.shared.core.airRpc

import fleet.rpc.RemoteApi
import fleet.rpc.Rpc

import org.jetbrains.annotations.ApiStatus

/**
 * Channel for the New Session composer's seed: the latest agent values, the per-agent values,
 * and the folder.
 */
@Rpc
@ApiStatus.Internal
interface AirMobileNewSessionSeedApi : RemoteApi<Unit> {
  /** Publishes the composer seed. */
  suspend fun publish(seed: AirMobileNewSessionSeed)

  companion object {
    // Calls airRpc on every call, and being suspend it can only run inside a coroutine.
    suspend fun getInstance(): AirMobileNewSessionSeedApi = airRpc()
  }
}
