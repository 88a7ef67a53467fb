/*
 * Hands terminal-delivery calls to the application-wide AgentSessionOpenUiApi, fetched again on
 * each call, and keeps no state of its own. Callers watch pending deliveries for an owner as a
 * flow and report each completion back through the same API.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.session.openui.AgentSessionOpenUiApi
import com.intellij.air.shared.session.openui.AgentSessionOpenUiOwner
import com.intellij.air.shared.session.openui.AgentSessionOpenUiTerminalCompletion
import com.intellij.air.shared.session.openui.AgentSessionOpenUiTerminalDelivery

import kotlinx.coroutines.flow.Flow

object ApplicationAgentThreadViewTerminalDeliveryBackend : AgentThreadViewTerminalDeliveryBackend {
  override suspend fun pendingDeliveries(owner: AgentSessionOpenUiOwner): Flow<List<AgentSessionOpenUiTerminalDelivery>> {
    return AgentSessionOpenUiApi.getInstance().pendingTerminalDeliveries(owner)
  }

  /**
   * The Boolean is whatever the API returns for this completion, unchanged and not retried.
   */
  override suspend fun complete(completion: AgentSessionOpenUiTerminalCompletion): Boolean {
    return AgentSessionOpenUiApi.getInstance().completeTerminalDelivery(completion)
  }
}
