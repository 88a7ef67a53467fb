/*
 * Maps each tree input to the workspace ids the manager reports for it, forwarding that list
 * downstream.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.identity.SessionWorkspaceId

import kotlinx.coroutines.flow.FlowCollector

class AgentThreadsTreeManagerStart5MapCollector(
  private val downstream: FlowCollector<List<SessionWorkspaceId>>,
  private val manager: AgentThreadsTreeManager,
) : FlowCollector<AgentThreadsTreeInputs> {
  override suspend fun emit(value: AgentThreadsTreeInputs) {
    // The list may be empty and is still emitted.
    val list = manager.unloadedWorkspaceIdsWithoutRows(value)
    downstream.emit(list)
  }
}
