/*
 * Keeps scope and workspace id in one state flow, so update replaces both in a single assignment.
 * The public scope and workspaceId flows are each projected from that input with mapState.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.mapState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AgentThreadsProjectScopeState(
  scope: AgentThreadsProjectScope,
  workspaceId: SessionWorkspaceId?,
) {
  private val input = MutableStateFlow(AgentThreadsProjectScopeInput(scope, workspaceId))

  val scope: StateFlow<AgentThreadsProjectScope> =
    input.mapState { it.scope }

  val workspaceId: StateFlow<SessionWorkspaceId?> =
    input.mapState { it.workspaceId }

  fun update(scope: AgentThreadsProjectScope, workspaceId: SessionWorkspaceId?) {
    input.value = AgentThreadsProjectScopeInput(scope, workspaceId)
  }
}
