/*
 * Models the outcome of reconciling a retained runtime claim: accepted, rejected, not ready, or
 * retry. Accepted and Rejected may carry a reconciliation fingerprint, which defaults to null.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.session.AgentThreadViewRetainedRuntimeClaimDecision
import com.intellij.air.shared.session.AgentThreadViewSurfaceAuthority
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface AgentThreadViewRetainedRuntimeReconciliationOutcome {
  data class Accepted(
    val decision: AgentThreadViewRetainedRuntimeClaimDecision,
    val authority: AgentThreadViewSurfaceAuthority?,
    val runtimeGeneration: Long?,
    val fingerprint: AgentThreadViewRuntimeReconciliationFingerprint? = null,
  ) : AgentThreadViewRetainedRuntimeReconciliationOutcome {
    init {
      // Construction throws IllegalArgumentException for any other decision, so every Accepted
      // value holds either ADOPTED or CURRENT.
      require(decision == AgentThreadViewRetainedRuntimeClaimDecision.ADOPTED ||
              decision == AgentThreadViewRetainedRuntimeClaimDecision.CURRENT)
    }
  }

  /**
   * Unlike Accepted, any decision value is allowed here, and no authority or generation is kept.
   */
  data class Rejected(
    val decision: AgentThreadViewRetainedRuntimeClaimDecision,
    val fingerprint: AgentThreadViewRuntimeReconciliationFingerprint? = null,
  ) : AgentThreadViewRetainedRuntimeReconciliationOutcome
  data object NotReady : AgentThreadViewRetainedRuntimeReconciliationOutcome
  data object Retry : AgentThreadViewRetainedRuntimeReconciliationOutcome
}
