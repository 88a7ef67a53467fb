/*
 * Builds the existing-threads snapshot for one agent from path state. The snapshot lists that
 * agent's non-archived threads, sorted for display and mapped to prompt entries. It also carries
 * loading, provider-snapshot and error flags taken from the workspace and provider state.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.model.sortAgentThreadsForDisplay
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AgentPromptExistingThreadEntry
import com.intellij.air.shared.prompt.AgentPromptExistingThreadsSnapshot

internal fun buildExistingThreadsSnapshot(
  pathState: AgentThreadPathState?,
  agentId: AgentId,
): AgentPromptExistingThreadsSnapshot {
  // Missing path state yields an empty snapshot with every flag false.
  if (pathState == null) {
    return AgentPromptExistingThreadsSnapshot(threads = emptyList(), isLoading = false, hasProviderSnapshot = false, hasError = false)
  }
  val threads = pathState.threads.asSequence()
    .filter { thread -> thread.agentId == agentId }
    .filter { thread -> !thread.archived }
    .toList()
    .sortAgentThreadsForDisplay()
    .map { thread ->
      AgentPromptExistingThreadEntry(
        id = thread.id,
        title = thread.title,
        updatedAt = thread.updatedAt,
        activity = thread.activity,
        agentSessionId = thread.agentSessionId?.value,
      )
    }
  val providerHasError = pathState.providerErrors.any { it.agentId == agentId }
  val providerLoading = pathState.isProviderLoading(agentId)
  val providerHasSnapshot = pathState.hasProviderSnapshot(agentId)
  // A provider error only counts once the provider finished loading and returned no threads.
  return AgentPromptExistingThreadsSnapshot(
    threads = threads,
    isLoading = providerLoading,
    hasProviderSnapshot = providerHasSnapshot,
    hasError = pathState.workspaceErrors.isNotEmpty() ||
               providerHasError && threads.isEmpty() && providerHasSnapshot && !providerLoading,
  )
}
