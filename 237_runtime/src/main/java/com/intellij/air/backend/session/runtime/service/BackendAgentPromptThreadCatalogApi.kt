/*
 * Answers existing-thread queries through a catalog backend. The backend reads thread state from
 * the thread read service and turns it into snapshots with buildExistingThreadsSnapshot. Both
 * plain lookups and refreshes pass the request through unchanged.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.prompt.AgentPromptExistingThreadsRequest
import com.intellij.air.shared.prompt.AgentPromptExistingThreadsSnapshot
import com.intellij.air.shared.prompt.AgentPromptThreadCatalogApi
import com.intellij.openapi.components.service

internal class BackendAgentPromptThreadCatalogApi : AgentPromptThreadCatalogApi {
  private val backend = AgentPromptThreadCatalogBackend(
    stateFlow = { service<AgentThreadReadService>().stateFlow() },
    matcher = ::buildExistingThreadsSnapshot,
  )

  override suspend fun existingThreadsSnapshot(
    request: AgentPromptExistingThreadsRequest,
  ): AgentPromptExistingThreadsSnapshot? {
    return backend.existingThreadsSnapshot(request)
  }

  override suspend fun refreshExistingThreads(
    request: AgentPromptExistingThreadsRequest,
  ): AgentPromptExistingThreadsSnapshot? {
    return backend.refreshExistingThreads(request)
  }
}
