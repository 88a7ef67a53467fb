/*
 * Starts a simulated transfer of a stored file name and size through the FileTransferSimulationApi
 * instance.
 */
package com.jetbrains.thinclient.actions.internal

import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import kotlinx.coroutines.CoroutineScope

internal class FrontendFileTransferSimulationLaunchTransfer1_3(
  @JvmField val  fileName: String,
  @JvmField val fileSize: Long
)  {

  
  suspend fun CoroutineScope.invokeSuspend() {
    try {
      val api = FileTransferSimulationApi.getInstance()
      api.launchTransfer(false, fileName, fileSize)
    } catch (exception: IllegalStateException) {
      // passThrough returns its argument, so the caught exception is rethrown as the same object.
      throw passThrough(exception)
    }
  }
  
  private  fun passThrough(exception: IllegalStateException): IllegalStateException {
    return exception
  }
}
