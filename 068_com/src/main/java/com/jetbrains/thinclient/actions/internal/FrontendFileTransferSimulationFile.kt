/*
 * Pairs one file transmission request with the service that receives it, so the file can be
 * fetched later from a coroutine.
 */
package com.jetbrains.thinclient.actions.internal

import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import java.io.File

class FrontendFileTransferSimulationFile(
  private val fileTransmissionService: ThinClientFileTransmission,
  private val request: FileTransmissionRequest,
) {
  /**
   * Suspends until the service returns the received file, and each call sends the same stored
   * request again.
   */
  suspend fun load(): File {
    return fileTransmissionService.receiveFileAsyncCancellable(request)
  }
}
