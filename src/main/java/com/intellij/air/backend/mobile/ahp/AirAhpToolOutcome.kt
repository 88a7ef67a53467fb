package com.intellij.air.backend.mobile.ahp

import java.util.Locale

/**
 * Classifier for tool-call statuses — pure, so every call site reduces status identically and the
 * vocabulary lives in one place. Cancelled statuses also count as failures.
 */
object AirAhpToolOutcome {
  private val CANCELLED_STATUSES: Set<String> = setOf("cancelled", "canceled")

  /**
   * Cancelled statuses are also failures, so succeeded is false for them.
   */
  private val FAILED_STATUSES: Set<String> = setOf("failed", "error") + CANCELLED_STATUSES

  /** Still running, waiting or pending — not settled. */
  fun running(status: String?): Boolean = status?.lowercase(Locale.ROOT) in RUNNING_STATUSES

  /** Settled — a known status that is not [running]. */
  fun ended(status: String?): Boolean = status != null && !running(status)

  /** Cancellation classification. */
  fun cancelled(status: String?): Boolean = status?.lowercase(Locale.ROOT) in CANCELLED_STATUSES

  /** Success classification: any status, or none, that is not a failure or cancellation. */
  fun succeeded(status: String?): Boolean = status?.lowercase(Locale.ROOT) !in FAILED_STATUSES

  /**
   * "requested" counts as running, so a call awaiting approval is not ended; matching lowercases
   * with Locale.ROOT.
   */
  private val RUNNING_STATUSES = setOf("running", "waiting", "pending", "in_progress", "requested")
}
