/*
 * Adapts an untyped upstream flow into a flow of tree inputs by wrapping each downstream collector
 * in a mapping collector bound to the manager.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AgentThreadsTreeManagerStart1Flow(
  private val flow: Flow<Any?>,
  private val manager: AgentThreadsTreeManager,
) : Flow<AgentThreadsTreeInputs> {
  override suspend fun collect(collector: FlowCollector<AgentThreadsTreeInputs>) {
    // Every collect call subscribes to the upstream flow anew.
    flow.collect(AgentThreadsTreeManagerStart1MapCollector(collector, manager))
  }
}
