/*
 * Holds the AgentThreadsState from before and after one update.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.runtime.model.AgentThreadsState

internal data class StateUpdate(
  val previous: AgentThreadsState,
  val next: AgentThreadsState,
)
