/*
 * Suspends the caller until a held CompletableFuture completes, passing on an
 * IllegalStateException from it unchanged.
 */
package com.jetbrains.thinclient.actions.internal

import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.future.await

internal class FrontendFileTransferSimulationLaunchTransfer1_1(
  @JvmField val  future: CompletableFuture<Unit>
)  {

  
  suspend fun CoroutineScope.invokeSuspend() {
    try {
      // await resumes once the future finishes and throws if the future completed exceptionally.
      future.await()
    } catch (exception: IllegalStateException) {
      throw passThrough(exception)
    }
  }
  
  private  fun passThrough(exception: IllegalStateException): IllegalStateException {
    return exception
  }
}
