/*
 * Starts a simulated transfer of a named file of the given size when invoked from a coroutine.
 */
package com.jetbrains.thinclient.actions.internal

import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi

private class LaunchTransferStart(
    private val fileName: String,
    private val fileSize: Long,
) {
    suspend operator fun invoke() {
        // The API instance is looked up on each invocation rather than kept in a field.
        val api = FileTransferSimulationApi.getInstance()
        api.launchTransfer(false, fileName, fileSize)
    }
}
