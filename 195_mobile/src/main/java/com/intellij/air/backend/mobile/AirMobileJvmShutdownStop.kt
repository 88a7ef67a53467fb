package com.intellij.air.backend.mobile

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job

private val LOG: Logger = logger<AirMobileJvmShutdownStop>()

/**
 * Stops mobile control when the JVM shuts down while mobile control still runs.
 */
internal class AirMobileJvmShutdownStop(
  private val scope: CoroutineScope,
) : Runnable {
  override fun run() {
    val job = scope.coroutineContext.job
    // A completed scope has nothing left to stop or wait for.
    if (job.isCompleted) return
    LOG.info("the JVM shuts down while mobile control still runs; mobile control stops")
    val stopped = CountDownLatch(1)
    // Registered before cancel(), so the latch is counted down even if the job completes during
    // cancellation.
    job.invokeOnCompletion { stopped.countDown() }
    job.cancel()
    // Waits for the cancelled scope to complete, at most JVM_SHUTDOWN_STOP_TIMEOUT.
    if (!stopped.await(JVM_SHUTDOWN_STOP_TIMEOUT.inWholeMilliseconds, TimeUnit.MILLISECONDS)) {
      LOG.warn("mobile control did not stop within $JVM_SHUTDOWN_STOP_TIMEOUT of the JVM shutdown")
    }
  }
}
