package com.intellij.air.backend.session.cost.estimated

import kotlinx.coroutines.flow.StateFlow

import org.jetbrains.annotations.ApiStatus

/// Whether the estimated-cost system is enabled.
@ApiStatus.Internal
interface AgentEstimatedCostPolicy {
  val isEnabled: StateFlow<@JvmSuppressWildcards Boolean>
}
