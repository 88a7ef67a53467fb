/*
 * Starts loading for workspace ids not seen before; the caller's set is mutated in place, so its
 * contents carry over between emissions.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.identity.SessionWorkspaceId

import kotlinx.coroutines.flow.FlowCollector

internal class AgentThreadsTreeManagerStart5Collector(
  private val requestedWorkspaceIds: HashSet<SessionWorkspaceId>,
  private val manager: AgentThreadsTreeManager,
) : FlowCollector<List<SessionWorkspaceId>> {
  override suspend fun emit(value: List<SessionWorkspaceId>) {
    // Keeps only ids not requested before and marks them as requested
    val newWorkspaceIds = value.filter(requestedWorkspaceIds::add)
    // Empty results skip the load call.
    if (newWorkspaceIds.isNotEmpty()) {
      manager.loadWorkspacesInOrder(newWorkspaceIds)
    }
  }
}
