/*
 * Asks the FileTransferSimulationApi instance to launch a transfer for the given file name and
 * size, with false as the first argument.
 */
package com.jetbrains.thinclient.actions.internal

import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi

internal suspend fun launchTransferRequest(fileName: String, fileSize: Long) {
    val api = FileTransferSimulationApi.getInstance()
    api.launchTransfer(false, fileName, fileSize)
}
