package com.intellij.air.shared.core

import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor

import org.jetbrains.annotations.ApiStatus

/**
 * Remote execution of "save all documents".
 */
@Rpc
@ApiStatus.Internal
interface AirDocumentSaveApi : RemoteApi<Unit> {
  /** Saves every document. */
  suspend fun saveAllDocuments()

  /**
   * Saves every document unless a modal dialog shows; returns the number of unsaved documents left
   * (0 if all saved).
   */
  suspend fun saveAllDocumentsUnlessModalDialogShows(): Int

  companion object {
    /**
     * Callers must handle null and choose their own fallback.
     */
    suspend fun getInstanceOrNull(): AirDocumentSaveApi? =
      airRpcOrNull(AirDocumentSaveApi::class.java, remoteApiDescriptor<AirDocumentSaveApi>())
  }
}
