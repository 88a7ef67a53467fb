/*
 * Starts a simulated transfer of the stored file name and size from a suspending call, through the
 * shared FileTransferSimulationApi instance.
 */
package com.jetbrains.thinclient.actions.internal

import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi

internal class StartTransferRequest(private val fileName: String, private val fileSize: Long) {
  suspend fun requestTransfer() {
    FileTransferSimulationApi.getInstance().launchTransfer(false, fileName, fileSize)
  }
}
