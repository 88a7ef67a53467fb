package com.intellij.air.shared.airIde

import kotlinx.coroutines.Job
import org.jetbrains.annotations.ApiStatus
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.time.Duration

/**
 * Cancels the `Job` and blocks the current thread until it completes, without a coroutine.
 *
 * @return `true` when the Job completed within the [timeout], and `false` when it did not complete in time.
 */
@ApiStatus.Internal
fun Job.cancelAndJoinBlocking(timeout: Duration): Boolean {
  val ended = CompletableFuture<Unit>()
  // Registered before cancel(), so the completion is never missed. An already completed job runs
  // the handler at once.
  invokeOnCompletion {
    ended.complete(Unit)
  }
  cancel()
  return try {
    // On timeout the job stays cancelled but may still be running. A zero timeout only checks
    // whether it has already ended.
    ended.get(timeout.inWholeMilliseconds, TimeUnit.MILLISECONDS)
    true
  }
  catch (e: TimeoutException) {
    false
  }
}
