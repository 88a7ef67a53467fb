/*
 * Produces a test file of the given fileSize through FileTransferSimulation.generateTestFile and
 * returns it to the suspending caller.
 */
package com.jetbrains.thinclient.actions.internal

import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulation
import java.io.File

internal class FrontendFileTransferGenerate(private val fileSize: Long) {
  suspend fun invokeSuspend(): File {
    // Both branches call the same generator, so consent scopes do not change the result.
    if (FileTransferSimulationActionPerformed.consentScopes() != null) return com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulation.generateTestFile(fileSize)
    return FileTransferSimulation.generateTestFile(fileSize)
  }
}
