package com.intellij.air.frontend.llm.analytics.jcp

import java.nio.file.Path
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * Settings for the JCP analytics spool and its sending.
 *
 * @property sendThreshold Number of unsent events that triggers a send.
 * @property maxEventAge Age of the oldest unsent event that triggers a send.
 * @property batchSize Maximum number of events in a single request payload.
 * @property scheduleInterval Interval between scheduled runs.
 * @property retentionTime How long stored events are kept.
 * @property maxSendRetries Number of retries after a failed send.
 * @property initialBackoff Delay after the first failed send attempt.
 * @property maxBackoff Upper bound of the exponential backoff.
 * @property backoffMultiplier Exponential growth factor per failed attempt.
 */
internal data class AirJcpAnalyticsConfig(
  val metadata: AirJcpEventLogMetadata,
  val spoolRoot: Path,
  val sendThreshold: Int = 10,
  val maxEventAge: Duration = 10.minutes,
  val batchSize: Int = 50,
  val scheduleInterval: Duration = 30.seconds,
  val retentionTime: Duration = 3.days,
  val maxSendRetries: Int = 5,
  val initialBackoff: Duration = 10.seconds,
  val maxBackoff: Duration = 4.hours,
  val backoffMultiplier: Double = 2.0,
) {
  /**
   * Runs on every construction, copy() included, so an invalid setting fails at once with
   * IllegalArgumentException.
   */
  init {
    require(sendThreshold >= 1) { "sendThreshold must be >= 1" }
    require(!maxEventAge.isNegative()) { "maxEventAge must be >= 0" }
    require(batchSize >= 1) { "batchSize must be >= 1" }
    // A one-second floor limits how often scheduled runs can fire.
    require(scheduleInterval >= 1.seconds) { "scheduleInterval must be >= 1s" }
    require(maxSendRetries >= 0) { "maxSendRetries must be >= 0" }
    // At 1.0 or more, delays never shrink between failed attempts; with the defaults they grow
    // 10s, 20s, 40s, up to maxBackoff.
    require(backoffMultiplier >= 1.0) { "backoffMultiplier must be >= 1.0" }
  }
}
