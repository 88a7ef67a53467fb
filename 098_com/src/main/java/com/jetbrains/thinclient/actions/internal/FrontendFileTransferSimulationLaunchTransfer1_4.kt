/*
 * Deletes a held file when invoked on a coroutine scope.
 */
package com.jetbrains.thinclient.actions.internal

import java.io.File
import kotlinx.coroutines.CoroutineScope

internal class FrontendFileTransferSimulationLaunchTransfer1_4(
  @JvmField val  file: File
)  {

  
  suspend fun CoroutineScope.invokeSuspend() {
    try {
      // The boolean result of delete is discarded, so a deletion that does not happen raises
      // nothing here.
      file.delete()
    } catch (exception: IllegalStateException) {
      throw passThrough(exception)
    }
  }
  
  private  fun passThrough(exception: IllegalStateException): IllegalStateException {
    return exception
  }
}
