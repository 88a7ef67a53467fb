package com.intellij.air.frontend.session.toolwindow.ui

import kotlinx.coroutines.flow.FlowCollector

internal class AgentThreadsTreeInputsCollector<T>(
  private val collector: FlowCollector<AgentThreadsTreeInputs>,
  private val manager: AgentThreadsTreeManager,
) : FlowCollector<T> {
  /**
   * The upstream value only acts as a trigger, so identical inputs may be emitted again.
   */
  override suspend fun emit(value: T) {
    // Forwards the latest manager inputs rather than the emitted value.
    collector.emit(manager.inputs.value)
  }
}
