@file:JvmName("AirMobileJvmShutdownStopKt")

package com.intellij.air.backend.mobile

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.ProcessCanceledException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Registers [AirMobileJvmShutdownStop] for the JVM shutdown and removes it again when the
 * scope completes.
 */
internal fun stopOnJvmShutdown(scope: CoroutineScope, tasks: AirMobileShutdownTasks) {
  val task = AirMobileJvmShutdownStop(scope)
  try {
    // If this throws ProcessCanceledException, nothing is registered and no completion handler is
    // added.
    tasks.register(task)
  }
  catch (e: ProcessCanceledException) {
    LOG.info("the JVM shutdown already runs; mobile control registers no stop for it")
    return
  }
  // Removes the task once the scope completes, so a finished scope has no stop task left for the
  // shutdown.
  scope.coroutineContext.job.invokeOnCompletion {
    try {
      tasks.unregister(task)
    }
    catch (e: ProcessCanceledException) {
      // The task stays registered if it cannot be removed.
    }
  }
}

/**
 * How long the JVM shutdown waits for mobile control to stop: the control farewell timeout plus
 * one second.
 */
internal val JVM_SHUTDOWN_STOP_TIMEOUT: Duration = CONTROL_FAREWELL_TIMEOUT + 1.toDuration(DurationUnit.SECONDS)

private val LOG: Logger = logger<AirMobileJvmShutdownStop>()
