/*
 * Groups duration settings and a nanosecond clock source, defaulting to System.nanoTime, into one
 * immutable value with defaults, some taken from SessionListPolicy. Callers can change single
 * values through copy.
 */
package com.intellij.air.backend.sessionList

import com.intellij.air.backend.session.api.SessionListPolicy
import org.jetbrains.annotations.ApiStatus
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * In resubscribeDelay with the defaults, 3 failures give 1s * 8 = 8s, and 6 give 64s, capped to
 * 60s. The shift stops at 16, so large failure counts cannot overflow the Int multiplier.
 */
@ApiStatus.Internal
data class AgentSessionProviderSubscriptionTimings(
  val describeTimeout: Duration = 2.seconds,
  val reevaluationDelay: Duration = 500.milliseconds,
  val handoverTimeout: Duration = 10.seconds,
  val hiddenWorkspaceGrace: Duration = SessionListPolicy.HIDDEN_PATH_GRACE,
  val firstResubscribeDelay: Duration = 1.seconds,
  val maxResubscribeDelay: Duration = 1.minutes,
  val demotionRecheck: Duration = SessionListPolicy.REREAD_INTERVAL,
  val recoveryTrialTimeout: Duration = SessionListPolicy.RECOVERY_TRIAL_TIMEOUT,
  val firstReadTimeout: Duration = 20.seconds,
  val firstReadFailureTimeout: Duration = 2.minutes,
  val clock: () -> Long = { System.nanoTime() },
) {

  // Exponential backoff: doubles per failure, capped at maxResubscribeDelay.
  fun resubscribeDelay(failures: Int): Duration =
    (firstResubscribeDelay * (1 shl failures.coerceAtMost(16))).coerceAtMost(maxResubscribeDelay)
}
