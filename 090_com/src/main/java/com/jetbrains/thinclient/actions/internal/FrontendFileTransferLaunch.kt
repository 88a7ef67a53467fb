/*
 * Starts a simulated transfer of the named file and size through the FileTransferSimulationApi
 * instance, and skips it while consent scopes are present.
 */
package com.jetbrains.thinclient.actions.internal

import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi

internal class FrontendFileTransferLaunch(
  private val fileName: String,
  private val fileSize: Long,
) {
  suspend fun invokeSuspend() {
    // Returns at once while consent scopes are present
    if (FileTransferSimulationActionPerformed.consentScopes() != null) return
    // The instance is looked up on each call, and false is passed as the first flag.
    FileTransferSimulationApi.getInstance().launchTransfer(false, fileName, fileSize)
  }
}
