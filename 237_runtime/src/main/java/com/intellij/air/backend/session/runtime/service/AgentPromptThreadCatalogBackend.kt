/*
 * Answers prompt requests for existing agent threads in a workspace by reading the current value
 * of a thread-state flow and resolving that workspace's path state from it. A refresh request
 * first asks for that agent to be refreshed, then reads a new snapshot straight away, so the
 * result shows whatever state is current once the refresh callback returns.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AgentPromptExistingThreadsRequest
import com.intellij.air.shared.prompt.AgentPromptExistingThreadsSnapshot
import kotlinx.coroutines.flow.StateFlow

class AgentPromptThreadCatalogBackend(
  private val stateFlowProvider: () -> StateFlow<AgentThreadsState>,
  private val pathStateResolver: (AgentThreadsState, SessionWorkspaceId) -> AgentThreadPathState? = ::agentThreadPathState,
  private val refreshAgentForWorkspace: (SessionWorkspaceId, AgentId) -> Unit,
) {
  fun existingThreadsSnapshot(request: AgentPromptExistingThreadsRequest): AgentPromptExistingThreadsSnapshot {
    val state = pathStateResolver(stateFlowProvider().value, request.workspaceId)
    // The path state is null when none resolves for the workspace, and the snapshot is still built
    // from that null receiver.
    return state.buildExistingThreadsSnapshot(request.agentId)
  }

  fun refreshExistingThreads(request: AgentPromptExistingThreadsRequest): AgentPromptExistingThreadsSnapshot {
    val state = pathStateResolver(stateFlowProvider().value, request.workspaceId)
    // Skip the refresh while the provider is still loading threads for this agent
    if (state == null || !state.isProviderLoading(request.agentId)) {
      refreshAgentForWorkspace(request.workspaceId, request.agentId)
    }
    return existingThreadsSnapshot(request)
  }
}
