/*
 * Detects whether a shared generation counter has moved since capture.
 */
package com.intellij.air.frontend.session.view.tui

import java.util.concurrent.atomic.AtomicLong

class AgentThreadViewMutationToken(
  private val generation: AtomicLong,
  private val expected: Long,
) {
  /**
   * With expected 3, a counter at 3 is current and at 4 is not.
   */
  val isCurrent: Boolean
    get() = generation.get() == expected
}
