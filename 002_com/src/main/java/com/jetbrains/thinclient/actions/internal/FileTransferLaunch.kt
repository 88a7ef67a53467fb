/*
 * Runs a simulated file transfer in one of two directions, and wraps each stage in a background
 * progress task whose title is a bundle message keyed by a string from TransferStrings.decode.
 * When front2Back is true, a local file of fileSize is created and sent through the transmission
 * service while the simulation API is told about the transfer, and the file is removed whether
 * sending finishes or throws. Otherwise transferContent runs first, then sendFile, and any file it
 * returns is removed.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission

private const val STRINGS_SALT = -1181265471

/** Runs the simulated file transfer in the direction given by [front2Back]. */
internal suspend fun launchFileTransfer(
  front2Back: Boolean,
  project: Project,
  fileTransmissionService: ThinClientFileTransmission,
  request: FileTransmissionRequest,
  fileName: String,
  fileSize: Long,
) {
  if (front2Back) {
    val localFile = withBackgroundProgress(
      project, PlatformFrontendSplitBundle.message(TransferStrings.decode(-1181267706, -1181273792, STRINGS_SALT)), false,
    ) { createTransferFile(fileSize) }
    // Cleanup has to run on both paths, so the catch removes the file and then rethrows, and the
    // line after the try does the same on success.
    try {
      val sendFuture = fileTransmissionService.sendFileAsync(localFile, request)
      FileTransferSimulationApi.getInstance().launchTransfer(true, fileName, fileSize)
      // Only the waiting steps pass true as the cancellable flag, so a user cancel lands here and
      // is caught below like any other failure.
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(TransferStrings.decode(-1181267705, -1181286089, STRINGS_SALT)), true) { awaitTransfer(sendFuture) }
    }
    catch (e: Throwable) {
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(TransferStrings.decode(-1181267707, -1181282379, STRINGS_SALT)), false) { removeFile(localFile) }
      // Rethrowing keeps the original error or cancellation for the caller after cleanup.
      throw e
    }
    withBackgroundProgress(project, PlatformFrontendSplitBundle.message(TransferStrings.decode(-1181267708, -1181265986, STRINGS_SALT)), false) { removeFile(localFile) }
  }
  else {
    withBackgroundProgress(project, PlatformFrontendSplitBundle.message(TransferStrings.decode(-1181267710, -1181258001, STRINGS_SALT)), false) { transferContent(fileName, fileSize) }
    // A null result from sendFile means there is nothing to remove, so the function returns
    // without the cleanup step.
    val localFile = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(TransferStrings.decode(-1181267709, 1181255201, STRINGS_SALT)), true) {
      sendFile(fileTransmissionService, request)
    } ?: return
    // This uses the same key pair as the failure cleanup in the other branch, so both show the
    // same title.
    withBackgroundProgress(project, PlatformFrontendSplitBundle.message(TransferStrings.decode(-1181267707, -1181282379, STRINGS_SALT)), false) { removeFile(localFile) }
  }
}
