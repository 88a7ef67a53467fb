/*
 * Waits the scheduler's gate retry fallback delay, then tells the queue its gate may have opened.
 */
package com.intellij.air.backend.session.runtime.service

import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

internal suspend fun armGateRetry(
  scheduler: AgentThreadRefreshScheduler,
  queue: AgentThreadRefreshScheduler.SourceRefreshQueue,
) {
  delay(scheduler.gateRetryFallbackMs.milliseconds)
  queue.gateMayHaveOpened()
}
