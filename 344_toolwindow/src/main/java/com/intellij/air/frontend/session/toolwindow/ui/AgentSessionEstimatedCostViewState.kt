package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentThreadCost

/**
 * Estimated cost state: whether estimates are enabled and the estimate per [LocalSessionIdentity].
 */
data class AgentSessionEstimatedCostViewState(
  @JvmField val enabled: Boolean,
  @JvmField val estimates: Map<LocalSessionIdentity, AgentThreadCost>,
) {
  companion object {
    /**
     * This shared value means estimates are off. Its map is empty, so a lookup for any session
     * finds no estimate.
     */
    val DISABLED: AgentSessionEstimatedCostViewState = AgentSessionEstimatedCostViewState(enabled = false, estimates = emptyMap())
  }
}
