/*
 * Wraps a launch lifecycle observer so an Exception thrown by it is logged as a warning instead of
 * reaching the launch code. A failure in launchStarted yields a measurement that does nothing, and
 * a failure in finish is swallowed.
 */
@file:JvmName("AcpLaunchLifecycleKt")

package com.intellij.air.acp

import com.intellij.openapi.diagnostic.logger
import org.jetbrains.annotations.ApiStatus

private val LOG = logger<AcpLaunchLifecycleObserver>()

@ApiStatus.Internal
fun safeLaunchLifecycleObserver(observer: AcpLaunchLifecycleObserver): AcpLaunchLifecycleObserver =
  AcpLaunchLifecycleObserver { start ->
    val measurement = try {
      observer.launchStarted(start)
    } catch (exception: Exception) {
      LOG.warn("ACP launch lifecycle observer failed to start a measurement", exception)
      // The no-op measurement lets the caller still call finish after a failed start.
      return@AcpLaunchLifecycleObserver AcpLaunchLifecycleMeasurement { _, _, _, _, _, _ -> }
    }
    AcpLaunchLifecycleMeasurement { result, failureReason, sessionKind, connectionKind, protocolVersion, exposure ->
      try {
        measurement.finish(result, failureReason, sessionKind, connectionKind, protocolVersion, exposure)
      } catch (exception: Exception) {
        LOG.warn("ACP launch lifecycle observer failed to finish a measurement", exception)
      }
    }
  }
