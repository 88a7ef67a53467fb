/*
 * Turns a flow of view states into a flow of booleans telling whether each state includes the DONE
 * filter.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.state.AgentThreadViewState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AgentThreadsTreeManagerStart4Flow(
  private val flow: Flow<AgentThreadViewState>,
) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    // The mapping collector is created per collect call.
    flow.collect(AgentThreadsTreeManagerStart4MapCollector(collector))
  }
}
