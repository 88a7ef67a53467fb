/*
 * Forwards each workspace state downstream as just its assignments list, so the wrapping flow
 * emits exactly one list per upstream state.
 */
package com.intellij.air.backend.session.runtime.service

import kotlinx.coroutines.flow.FlowCollector

class AgentSessionFileAssignmentServiceSpecialInlinedMap1Collector(
  private val unsafeFlow: FlowCollector<List<AgentSessionFileAssignmentService.FileAssignmentState>>,
) : FlowCollector<AgentSessionFileAssignmentService.WorkspaceState> {
  override suspend fun emit(value: AgentSessionFileAssignmentService.WorkspaceState) {
    // Suspends until the downstream collector has handled the list.
    unsafeFlow.emit(value.assignments)
  }
}
