/*
 * Pairs an AgentThreadsState with a Long version, without the refresh outcomes of
 * ProviderRefreshStateUpdateAttempt.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.runtime.model.AgentThreadsState

internal data class StateUpdateAttempt(
  val state: AgentThreadsState,
  val version: Long,
)
