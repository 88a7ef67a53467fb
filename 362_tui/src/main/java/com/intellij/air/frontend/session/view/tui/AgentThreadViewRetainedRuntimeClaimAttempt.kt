/*
 * Pairs a retained runtime claim request with its reconciliation fingerprint as one value.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.session.AgentThreadViewRetainedRuntimeClaimRequest

/**
 * Equality compares both fields together.
 */
private data class AgentThreadViewRetainedRuntimeClaimAttempt(
  val request: AgentThreadViewRetainedRuntimeClaimRequest,
  val fingerprint: AgentThreadViewRuntimeReconciliationFingerprint,
)
