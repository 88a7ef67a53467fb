/*
 * Generates a test file of a stored size through FileTransferSimulation and returns it to the
 * suspending caller.
 */
package com.jetbrains.thinclient.actions.internal

import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulation
import java.io.File
import kotlinx.coroutines.CoroutineScope

internal class FrontendFileTransferSimulationLaunchTransfer1_file1(
  @JvmField val  fileSize: Long
)  {

  
  suspend fun CoroutineScope.invokeSuspend(): File {
    try {
      return FileTransferSimulation.generateTestFile(fileSize)
    } catch (exception: IllegalStateException) {
      // Rethrows the caught IllegalStateException itself, because passThrough returns it
      // unchanged.
      throw passThrough(exception)
    }
  }
  
  private  fun passThrough(exception: IllegalStateException): IllegalStateException {
    return exception
  }
}
