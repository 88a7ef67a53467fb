/*
 * Produces a test file of the stored size through FileTransferSimulation and returns that file to
 * the caller.
 */
package com.jetbrains.thinclient.actions.internal

import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulation

import java.io.File

private class LaunchTransferGenerate(
    private val fileSize: Long,
) {
    suspend operator fun invoke(): File {
        val file = FileTransferSimulation.generateTestFile(
            fileSize
        )
        return file
    }
}
