/*
 * Runs a navigation block, logging and swallowing any failure except cancellation, which is
 * rethrown so the enclosing coroutine still stops.
 */
package com.intellij.air.frontend.core

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.airNavigationLaunch(block: suspend CoroutineScope.() -> Unit): Unit = try {
  block()
}
catch (cancellation: CancellationException) {
  throw cancellation
}
catch (failure: Throwable) {
  AirNavigationScope.LOG.warn("Failed to navigate from an Air surface", failure)
}
