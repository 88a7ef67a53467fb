/*
 * Adapts a Boolean collector so it can receive thread view states, forwarding each state's
 * multilineSessionRenderer flag downstream with one emission per state.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.state.AgentThreadViewState

import kotlinx.coroutines.flow.FlowCollector

internal class ProjectScopeRenderedCollector(
  private val downstream: FlowCollector<Boolean>,
) : FlowCollector<AgentThreadViewState> {
  override suspend fun emit(value: AgentThreadViewState) {
    downstream.emit(value.multilineSessionRenderer)
  }
}
