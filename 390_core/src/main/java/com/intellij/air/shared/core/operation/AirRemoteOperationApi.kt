package com.intellij.air.shared.core.operation

import com.intellij.air.shared.core.airRpc

import fleet.rpc.RemoteApi
import fleet.rpc.Rpc

import kotlinx.serialization.json.JsonElement

import org.jetbrains.annotations.ApiStatus

/**
 * Remote API to start and cancel host operations. Operation requests are passed as JSON.
 */
@Rpc
@ApiStatus.Internal
interface AirRemoteOperationApi : RemoteApi<Unit> {
  /**
   * The operationId given here is the key that cancel later takes to stop this same operation.
   */
  suspend fun start(
    descriptorId: String,
    operationId: String,
    request: JsonElement,
  )

  suspend fun cancel(operationId: String)

  companion object {
    suspend fun getInstance(): AirRemoteOperationApi = airRpc()
  }
}
