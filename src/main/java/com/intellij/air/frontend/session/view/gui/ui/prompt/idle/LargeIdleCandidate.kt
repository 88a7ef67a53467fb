/*
 * Turns a session's token use and idle start into a show-or-wait decision for the cold tip.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.idle

import kotlin.ranges.coerceAtLeast
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

internal data class LargeIdleCandidate(
  val usedContextTokens: Long,
  val idleSince: Long,
  val nextPromptCostUsd: Double? = null,
  val newSessionCostUsd: Double? = null,
) {
  fun decide(minIdle: Duration, nowMs: Long): LargeIdleSessionDecision {
    // If idleSince is later than nowMs, idle is clamped to zero instead of going negative.
    val idle = (nowMs - idleSince).coerceAtLeast(0L).milliseconds
    // Example: minIdle 30 min and idle 20 min gives Pending(10 min); idle 30 min or more gives
    // Visible.
    if (idle < minIdle) {
      return LargeIdleSessionDecision.Pending(minIdle - idle)
    }
    return LargeIdleSessionDecision.Visible(LargeSessionTip.Cold(
      usedContextTokens = usedContextTokens,
      idleSince = idleSince,
      idle = idle,
      nextPromptCostUsd = nextPromptCostUsd,
      newSessionCostUsd = newSessionCostUsd,
    ))
  }
}
