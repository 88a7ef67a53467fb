/*
 * Starts a simulated file transfer by calling launchTransfer on the FileTransferSimulationApi
 * instance, passing a fixed false flag plus the stored name and size.
 */
package com.jetbrains.thinclient.actions.internal

import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi

private class LaunchTransferSend(
    private val fileName: String,
    private val fileSize: Long,
) {
    suspend operator fun invoke() {
        FileTransferSimulationApi.getInstance().launchTransfer(
            false,
            fileName,
            fileSize,
        )
    }
}
