/*
 * Runs a suspending ACP request under a deadline, sixty seconds unless overridden, and turns
 * expiry into a named timeout error.
 */
package com.intellij.air.acp

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

val ACP_REQUEST_TIMEOUT: Duration = 60.seconds

suspend fun <T> withAcpRequestTimeout(
  request: String,
  timeout: Duration = ACP_REQUEST_TIMEOUT,
  block: suspend () -> T,
): T {
  try {
    return withTimeout(timeout) { block() }
  }
  catch (exception: TimeoutCancellationException) {
    throw AcpRequestTimeoutException(request, timeout)
  }
}
