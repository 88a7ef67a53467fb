/*
 * Records one failed server start: its error, when it happened, and the consecutive-failure count.
 */
package com.intellij.air.backend.opencode.threads.server

import kotlin.time.TimeMark

internal class OpenCodeServerStartFailure(
  @JvmField val error: Throwable,
  @JvmField val time: TimeMark,
  @JvmField val consecutiveFailures: Int,
)
