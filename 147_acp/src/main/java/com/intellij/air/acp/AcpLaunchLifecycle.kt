/*
 * Wraps a launch lifecycle observer so that any Exception thrown while starting or finishing a
 * measurement is logged as a warning instead of reaching the launch code.
 */
package com.intellij.air.acp

import com.intellij.openapi.diagnostic.logger

internal fun safeLaunchLifecycleObserver(observer: AcpLaunchLifecycleObserver): AcpLaunchLifecycleObserver =
  AcpLaunchLifecycleObserver { start ->
    val measurement = try {
      observer.launchStarted(start)
    }
    catch (e: Exception) {
      LOG.warn("ACP launch lifecycle observer failed to start a measurement", e)
      // When start fails, the returned measurement ignores finish, so callers can still call
      // finish in every case.
      return@AcpLaunchLifecycleObserver AcpLaunchLifecycleMeasurement { _, _, _, _ -> }
    }
    AcpLaunchLifecycleMeasurement { result, failureReason, sessionKind, connectionKind ->
      try {
        measurement.finish(result, failureReason, sessionKind, connectionKind)
      }
      catch (e: Exception) {
        LOG.warn("ACP launch lifecycle observer failed to finish a measurement", e)
      }
    }
  }

private val LOG = logger<AcpLaunchLifecycleObserver>()
