/*
 * Bundles an AgentThreadsState with a Long version and the list of provider refresh outcomes
 * attached to that attempt.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.runtime.model.AgentThreadsState

internal data class ProviderRefreshStateUpdateAttempt(
  val state: AgentThreadsState,
  val version: Long,
  val outcomes: List<AgentThreadsProviderRefreshOutcome>,
)
