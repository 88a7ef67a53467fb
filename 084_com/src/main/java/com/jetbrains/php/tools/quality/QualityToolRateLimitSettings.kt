/*
 * Holds mutable rate-limit settings for a quality tool: its run mode, plus an idle delay and a
 * minimum interval, both in milliseconds.
 */
package com.jetbrains.php.tools.quality

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class QualityToolRateLimitSettings(
  var runMode: RateLimitedQualityToolRunMode = RateLimitedQualityToolDefaults.RUN_MODE,
  var idleDelayMs: Int = 1500,
  var minIntervalMs: Int = 5000,
)
