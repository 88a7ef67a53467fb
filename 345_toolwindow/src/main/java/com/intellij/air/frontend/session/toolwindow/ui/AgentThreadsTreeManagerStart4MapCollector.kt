/*
 * Maps each view state to whether its included states contain the DONE filter, forwarding that
 * boolean downstream.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.state.AgentSessionStateFilter
import com.intellij.air.frontend.session.toolwindow.state.AgentThreadViewState

import kotlinx.coroutines.flow.FlowCollector

class AgentThreadsTreeManagerStart4MapCollector(
  private val downstream: FlowCollector<Boolean>,
) : FlowCollector<AgentThreadViewState> {
  override suspend fun emit(value: AgentThreadViewState) {
    // Emits for every view state, even when the boolean matches the previous one.
    downstream.emit(value.includedStates.contains(AgentSessionStateFilter.DONE))
  }
}
