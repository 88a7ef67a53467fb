package com.intellij.air.frontend.session.view.tui

import kotlin.time.Duration
import org.jetbrains.annotations.ApiStatus

/**
 * Result of observing the termination of an Agent Session View terminal tab.
 *
 * [lifetime] is the time the terminal was observed before it terminated, measured on a monotonic clock.
 *
 * [outputTail] is the recent runtime output, captured only for early terminations. It is `null`
 * for stable runtimes and when capturing it failed.
 */
@ApiStatus.Internal
class AgentThreadViewTerminalTerminationReport(
  val lifetime: Duration,
  @JvmField val outputTail: String?,
) {
  /**
   * Derived from lifetime on each read, so it matches the logged classification: 5s gives true, 6s
   * false.
   */
  val early: Boolean
    get() = isEarlyAgentThreadViewTerminalTermination(lifetime)
}
