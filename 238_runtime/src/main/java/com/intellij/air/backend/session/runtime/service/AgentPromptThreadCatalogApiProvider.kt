/*
 * Serves the existing threads an agent prompt can continue, read from the current value of a
 * threads state flow for the request's workspace. A shared builder filters and sorts the threads
 * and derives loading, refresh and failure flags. A refresh calls the injected per-path agent
 * refresh unless the provider is already loading, then builds a new snapshot.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.model.sortAgentThreadsForDisplay
import com.intellij.air.backend.session.runtime.util.isAgentThreadNewThreadId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AgentPromptExistingThreadEntry
import com.intellij.air.shared.prompt.AgentPromptExistingThreadsRequest
import com.intellij.air.shared.prompt.AgentPromptExistingThreadsSnapshot
import kotlinx.coroutines.flow.StateFlow

private fun buildExistingThreadsSnapshot(
  pathState: AgentThreadPathState?,
  agentId: AgentId,
): AgentPromptExistingThreadsSnapshot {
  // No path state for the workspace gives an empty snapshot that is not loading, not refreshable
  // and not failed.
  if (pathState == null) {
    return AgentPromptExistingThreadsSnapshot(
      entries = emptyList(),
      isLoading = false,
      canRefresh = false,
      loadFailed = false,
    )
  }
  // Keeps only this agent's threads that are neither archived nor placeholder new-thread ids, in
  // display order.
  val entries = pathState.threads
    .asSequence()
    .filter { it.agentId == agentId }
    .filterNot { it.archived }
    .filterNot { thread -> isAgentThreadNewThreadId(thread.id) }
    .toList()
    .sortAgentThreadsForDisplay()
    .map { thread ->
      AgentPromptExistingThreadEntry(
        id = thread.id,
        title = thread.title,
        updatedAt = thread.updatedAt,
        activity = thread.activity,
      )
    }
  val providerError = pathState.providerErrors.any { it.agentId == agentId }
  val isLoading = pathState.isProviderLoading(agentId)
  val hasSnapshot = pathState.hasProviderSnapshot(agentId)
  // Any workspace error marks failure; a provider error counts only once a snapshot exists,
  // loading is done and no entries survived filtering, so a provider error with threads to show is
  // not reported as failure.
  val loadFailed = pathState.workspaceErrors.isNotEmpty() ||
                   (providerError && entries.isEmpty() && hasSnapshot && !isLoading)
  return AgentPromptExistingThreadsSnapshot(
    entries = entries,
    isLoading = isLoading,
    canRefresh = hasSnapshot,
    loadFailed = loadFailed,
  )
}

internal class AgentPromptThreadCatalogBackend(
  private val stateFlowProvider: () -> StateFlow<AgentThreadsState>,
  private val pathStateResolver: (
    AgentThreadsState,
    SessionWorkspaceId,
  ) -> AgentThreadPathState? = { threadsState, workspaceId ->
    threadsState.pathStateFor(workspaceId)
  },
  private val refreshAgentForPath: (
    sourceProjectPath: String,
    agentId: AgentId,
  ) -> Unit,
) {
  fun existingThreadsSnapshot(request: AgentPromptExistingThreadsRequest): AgentPromptExistingThreadsSnapshot {
    val pathState = pathStateResolver(stateFlowProvider().value, request.workspaceId)
    return buildExistingThreadsSnapshot(pathState, request.agentId)
  }

  fun refreshExistingThreads(request: AgentPromptExistingThreadsRequest): AgentPromptExistingThreadsSnapshot {
    val sourceProjectPath = request.workspaceId.toLegacySourceProjectPath()
    val pathState = pathStateResolver(stateFlowProvider().value, request.workspaceId)
    // Skip the refresh while the provider is still loading
    if (pathState == null || !pathState.isProviderLoading(request.agentId)) {
      refreshAgentForPath(sourceProjectPath, request.agentId)
    }

    // Reads the state flow again rather than reusing pathState, so the snapshot reflects the state
    // after the refresh call returns.
    return existingThreadsSnapshot(request)
  }
}
