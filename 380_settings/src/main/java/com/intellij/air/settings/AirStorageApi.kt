package com.intellij.air.settings

import com.intellij.air.shared.core.airRpc
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import org.jetbrains.annotations.ApiStatus

/**
 * RPC for the Storage settings page: reads the current storage usage and clears attachments.
 */
@Rpc
@ApiStatus.Internal
interface AirStorageApi : RemoteApi<Unit> {
  suspend fun usage(): AirStorageUsageDto

  /**
   * Also returns usage, so the page can refresh its figures without a separate usage() call.
   */
  suspend fun clearAttachments(): AirStorageUsageDto

  companion object {
    suspend fun getInstance(): AirStorageApi = airRpc<AirStorageApi>()
  }
}

@ApiStatus.Internal
const val AIR_STORAGE_SETTINGS_CONFIGURABLE_ID: String = "com.intellij.air.settings.storage"
