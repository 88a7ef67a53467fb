package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.session.openui.AgentSessionOpenUiOwner
import com.intellij.air.shared.session.openui.AgentSessionOpenUiTerminalCompletion
import com.intellij.air.shared.session.openui.AgentSessionOpenUiTerminalDelivery
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus

/** Backend access to terminal deliveries. */
@ApiStatus.Internal
interface AgentThreadViewTerminalDeliveryBackend {
  /** Observes pending terminal deliveries visible to one owner. */
  suspend fun pendingDeliveries(owner: AgentSessionOpenUiOwner): Flow<List<AgentSessionOpenUiTerminalDelivery>>

  /** Reports a terminal delivery as completed. */
  suspend fun complete(completion: AgentSessionOpenUiTerminalCompletion): Boolean
}
