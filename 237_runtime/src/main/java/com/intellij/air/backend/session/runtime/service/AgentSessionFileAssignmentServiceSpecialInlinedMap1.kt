/*
 * Adapts a flow of workspace states into a flow of their assignment lists. Each collect call
 * subscribes to the upstream flow anew, and a wrapping collector turns every state into its
 * assignments.
 */
package com.intellij.air.backend.session.runtime.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each workspace state to its file assignments.
class AgentSessionFileAssignmentServiceSpecialInlinedMap1(
  private val unsafeTransform: Flow<AgentSessionFileAssignmentService.WorkspaceState>,
) : Flow<List<AgentSessionFileAssignmentService.FileAssignmentState>> {
  override suspend fun collect(collector: FlowCollector<List<AgentSessionFileAssignmentService.FileAssignmentState>>) {
    unsafeTransform.collect(AgentSessionFileAssignmentServiceSpecialInlinedMap1Collector(collector))
  }
}
