package com.intellij.air.frontend.session.view.tui

import org.jetbrains.annotations.ApiStatus

/**
 * Result of trying to submit pending context to a terminal presentation.
 */
@ApiStatus.Internal
enum class AgentThreadViewPendingContextSubmissionResult {
  /**
   * SUBMITTED and UNAVAILABLE are the only two outcomes of a pending-context submission.
   */
  SUBMITTED,
  UNAVAILABLE
}
