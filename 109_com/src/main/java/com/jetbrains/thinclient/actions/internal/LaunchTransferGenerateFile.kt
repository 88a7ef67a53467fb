/*
 * Produces a test file of the given byte size through the transfer simulation when invoked.
 */
package com.jetbrains.thinclient.actions.internal

import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulation
import java.io.File

private class LaunchTransferGenerateFile(
    private val fileSize: Long,
) {
    operator fun invoke(): File = FileTransferSimulation.generateTestFile(fileSize)
}
