/*
 * Lets a coroutine generate a test file of the stored size through FileTransferSimulation.
 */
package com.jetbrains.thinclient.actions.internal

import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulation

internal class GenerateTransferFile(private val fileSize: Long) {
  suspend fun generateFile() = FileTransferSimulation.generateTestFile(fileSize)
}
