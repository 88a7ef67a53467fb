/*
 * Derives, for each tree input, the list of workspace ids the manager computes, by wrapping each
 * downstream collector in a mapping collector.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.identity.SessionWorkspaceId

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AgentThreadsTreeManagerStart5Flow(
  private val flow: Flow<AgentThreadsTreeInputs>,
  private val manager: AgentThreadsTreeManager,
) : Flow<List<SessionWorkspaceId>> {
  override suspend fun collect(collector: FlowCollector<List<SessionWorkspaceId>>) {
    // The manager is passed through so the mapping can query it per input.
    flow.collect(AgentThreadsTreeManagerStart5MapCollector(collector, manager))
  }
}
