/*
 * Forwards null values unchanged and passes on model states only while the manager's state still
 * holds their request as current, so results of superseded builds are silently dropped.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import kotlinx.coroutines.flow.FlowCollector

internal class AgentThreadsTreeFilterCollector(
  private val downstream: FlowCollector<AgentThreadsTreeModelState?>,
  private val manager: AgentThreadsTreeManager,
) : FlowCollector<AgentThreadsTreeModelState?> {
  override suspend fun emit(value: AgentThreadsTreeModelState?) {
    if (value == null || manager.state.isCurrent(value.request)) {
      downstream.emit(value)
    }
  }
}
