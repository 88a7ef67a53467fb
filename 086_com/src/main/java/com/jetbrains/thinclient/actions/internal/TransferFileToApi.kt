/*
 * Launches a transfer of the named file with its size through
 * FileTransferSimulationApi.getInstance(), passing false as the first argument.
 */
package com.jetbrains.thinclient.actions.internal

import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi

internal suspend fun transferFileToApi(fileName: String, fileSize: Long) {
  FileTransferSimulationApi.getInstance().launchTransfer(false, fileName, fileSize)
}
