/*
 * Defines the backend contract for agent-session UI actions. Callers submit an action and suspend
 * for its result, watch each owner's results and pending terminal deliveries as flows, and
 * complete a delivery by its request id.
 */
package com.intellij.air.backend.session.ui

import com.intellij.air.shared.session.openui.AgentSessionOpenUiAction
import com.intellij.air.shared.session.openui.AgentSessionOpenUiActionResult
import com.intellij.air.shared.session.openui.AgentSessionOpenUiOwner

import kotlinx.coroutines.flow.Flow

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionUiActionService {
  suspend fun submit(action: AgentSessionOpenUiAction): AgentSessionOpenUiActionResult

  /**
   * Each emission maps string keys to results for a single owner.
   */
  fun results(owner: AgentSessionOpenUiOwner): Flow<Map<String, AgentSessionOpenUiActionResult>>

  fun pendingTerminalDeliveries(owner: AgentSessionOpenUiOwner): Flow<List<AgentSessionUiPendingDelivery>>

  fun completeTerminalDelivery(requestId: String, result: AgentSessionOpenUiActionResult): Boolean
}
