/*
 * Schedules an automatic reconnect after a retryable failure of the selected source; every other
 * state returns at once.
 */
package com.intellij.air.frontend.llm.impl.jcp.access

import java.time.Instant
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay

/**
 * Waits for a retryable failure's cooldown and then requests a new connection.
 */
internal class RetryAfterFailureAction(
  private val service: AirJcpConnectionServiceImpl,
) {
  suspend operator fun invoke(state: AirJcpSelectedAiSourceState) {
    val failure = state as? AirJcpSelectedAiSourceState.Failed ?: return
    if (!failure.retryable) {
      return
    }
    // Retry time is failure time plus cooldown: a failure 10 s ago with a 30 s cooldown waits 20
    // s.
    val retryAt = failure.at.plusMillis(service.failedRetryCooldown.inWholeMilliseconds)
    // A retry time already past gives a negative gap, clamped to zero so the reconnect is
    // requested at once.
    val retryDelay = java.time.Duration.between(Instant.now(), retryAt)
      .toMillis()
      .coerceAtLeast(0L)
      .toDuration(DurationUnit.MILLISECONDS)
    delay(retryDelay)
    service.requestConnect()
  }
}
