/*
 * Wraps an upstream flow of tree model states so that each collection sends every upstream value
 * through an AgentThreadsTreeModelFilterCollector built from the downstream collector and the
 * manager.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AgentThreadsTreeModelFilterFlow(
  private val flow: Flow<AgentThreadsTreeModelState>,
  private val manager: AgentThreadsTreeManager
) : Flow<AgentThreadsTreeModelState> {
  override suspend fun collect(collector: FlowCollector<AgentThreadsTreeModelState>) {
    // Upstream is collected anew on each call, so each downstream collector gets its own filter
    // collector.
    flow.collect(AgentThreadsTreeModelFilterCollector(collector, manager))
  }
}
