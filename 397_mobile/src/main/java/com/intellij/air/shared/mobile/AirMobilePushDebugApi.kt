package com.intellij.air.shared.mobile

import com.intellij.air.shared.core.airRpc
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus

/**
 * Debug surface for validating the AIR push pipeline on test devices.
 */
@ApiStatus.Internal
@Rpc
interface AirMobilePushDebugApi : RemoteApi<Unit> {
  /**
   * Current and subsequent eligible-device projections.
   */
  fun snapshots(): Flow<AirMobilePushDebugSnapshot>

  /**
   * Takes the same request type as send, so a request can be checked here before sending it
   * unchanged.
   */
  suspend fun preview(request: AirMobilePushDebugRequest): AirMobilePushDebugPreview

  suspend fun send(request: AirMobilePushDebugRequest): AirMobilePushDebugResult

  /** State of every mobile surface that can consume a gate request. */
  fun gateSnapshots(): Flow<AirMobileGateDebugSnapshot>

  /** Runs one debug action at the mobile gate. */
  suspend fun gate(command: AirMobileGateDebugCommand): AirMobileGateDebugResult

  companion object {
    /**
     * Callers must handle a null result before using the debug surface.
     */
    suspend fun getInstance(): AirMobilePushDebugApi? = airRpc()
  }
}
