/*
 * Starts a simulated transfer of the named file and size through the simulation API instance.
 */
package com.jetbrains.thinclient.actions.internal

import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi

suspend fun startTransfer(fileName: String, fileSize: Long) {
    FileTransferSimulationApi.getInstance().launchTransfer(false, fileName, fileSize)
}
