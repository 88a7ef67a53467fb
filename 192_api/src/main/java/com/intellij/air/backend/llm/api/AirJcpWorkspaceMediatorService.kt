/*
 * Defines a mediator that holds workspace and AI governance state as two separate flows, each fed
 * by its own publish method.
 */
package com.intellij.air.backend.llm.api

import com.intellij.air.shared.llm.AirAiGovernanceSnapshot
import com.intellij.air.shared.llm.AirJcpWorkspaceState
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AirJcpWorkspaceMediatorService {
  /**
   * A StateFlow always holds a value, so readers can query it without suspending.
   */
  val state: StateFlow<AirJcpWorkspaceState>

  val governanceState: StateFlow<AirAiGovernanceSnapshot>

  /**
   * Publish a new workspace state.
   */
  fun publish(newState: AirJcpWorkspaceState)

  /**
   * Publish a new AI governance state.
   */
  fun publishGovernance(newState: AirAiGovernanceSnapshot)
}
