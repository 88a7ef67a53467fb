package com.intellij.air.shared.mobile

import com.intellij.air.shared.core.airRpc
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus

/** Phone-friendly approval and block-list controls for pairings owned by this PC. */
@ApiStatus.Internal
@Rpc
interface AirMobilePairingApprovalApi : RemoteApi<Unit> {
  suspend fun approvalEvents(): Flow<AirMobilePairingApprovalEvent>

  suspend fun answerApproval(requestId: String, approved: Boolean): Boolean

  /**
   * Each emission carries a whole list of blocked phones rather than a single change.
   */
  suspend fun blockedPhones(): Flow<List<AirMobileBlockedPhone>>

  /**
   * Removes phones from the block list.
   */
  suspend fun allowPairingAgain(deviceIds: List<String>)

  companion object {
    // Callers must handle a null result.
    suspend fun getInstance(): AirMobilePairingApprovalApi? = airRpc()
  }
}
