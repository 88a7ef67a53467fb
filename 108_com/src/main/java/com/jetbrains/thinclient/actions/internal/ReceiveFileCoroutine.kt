/*
 * Binds one file transmission request to the transmission service, so a suspending caller can get
 * the received file with a single call.
 */
package com.jetbrains.thinclient.actions.internal

import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import java.io.File

internal class ReceiveFileCoroutine(private val fileTransmissionService: ThinClientFileTransmission, private val request: FileTransmissionRequest) {
  /**
   * Suspends until the service returns the file for the stored request.
   */
  suspend fun receive(): File {
    return fileTransmissionService.receiveFileAsyncCancellable(request)
  }
}
